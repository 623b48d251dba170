/*
 * Tests bind a social-insurance card from the card screen, see it shown, unbind it, and check that
 * the add screen refuses an empty name and a card that is already bound. The card screen is
 * reached through fromHub, and next follows whatever activity the last click or finish started.
 * After a good bind, the add screen finishes and a new card screen opens, so the test follows that
 * one instead of the first. Each test signs in under its own number, so cards bound in one test do
 * not appear in the other.
 */
package com.solnemex.lehuo.life;

import static com.solnemex.lehuo.TestSupport.confirmDialog;
import static com.solnemex.lehuo.TestSupport.dialogText;
import static com.solnemex.lehuo.TestSupport.fromHub;
import static com.solnemex.lehuo.TestSupport.next;
import static com.solnemex.lehuo.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.lehuo.insurance.InsuranceActivity;
import com.solnemex.lehuo.activity.lehuo.insurance.InsuranceAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Social-insurance cards (社保): bound from the life hub, listed on the card screen, unbound. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

	@Before
	public void setUp() {
		// The server is started here, but nobody is signed in; each test signs in with its own
		// phone.
		TestSupport.startServer();
	}

	private static InsuranceActivity cards() {
		return fromHub(3, InsuranceActivity.class); // 社保
	}

	private static void fill(InsuranceAddActivity add, String name, String card, String idCard) {
		((EditText) add.findViewById(R.id.et_insurance_add_name)).setText(name);
		((EditText) add.findViewById(R.id.et_insurance_add_cardid)).setText(card);
		((EditText) add.findViewById(R.id.et_insurance_add_idcardno)).setText(idCard);
		// Types all three fields and presses confirm. The caller then checks a toast, a finish or
		// a dialog.
		add.findViewById(R.id.bt_insurance_add_confirm).performClick();
	}

	@Test
	public void cardBoundThenShownThenUnbound() throws Exception {
		TestSupport.signIn("13800101001");
		InsuranceActivity none = cards();
		// With no card bound, the card view is gone and the bind entry is the way in.
		TestSupport.waitFor(() -> none.findViewById(R.id.rl_insurance_card).getVisibility() == View.GONE);

		none.findViewById(R.id.rl_insurance_bind).performClick();
		InsuranceAddActivity add = next(none, InsuranceAddActivity.class);
		fill(add, "赵敏", "HRB20160001", "230103198506120039");
		TestSupport.waitFor(add::isFinishing);

		// The screen the finished add screen started, not the one opened at first.
		InsuranceActivity one = next(add, InsuranceActivity.class);
		TestSupport.waitFor(() -> one.findViewById(R.id.rl_insurance_bind).getVisibility() == View.GONE);
		ViewPager pager = (ViewPager) one.findViewById(R.id.vp_insurance);
		View card = pager.findViewById(pager.getCurrentItem());
		assertEquals("赵敏", ((TextView) card.findViewById(R.id.item_insurance_name)).getText().toString());
		// The card number is shown masked, with the first three and last five characters kept:
		// HRB20160001 becomes HRB***60001.
		assertEquals("HRB***60001", ((TextView) card.findViewById(R.id.item_insurance_id)).getText().toString());

		one.findViewById(R.id.ll_insurance_unbind).performClick();
		// Presses the unbind confirmation; without it nothing is unbound.
		confirmDialog();
		TestSupport.waitFor(() -> one.findViewById(R.id.rl_insurance_card).getVisibility() == View.GONE);
		assertEquals("取消绑定成功！", ShadowToast.getTextOfLatestToast());
		one.findViewById(R.id.ll_insurance_unbind).performClick();
		// With no card left, a second unbind click only shows a toast.
		assertEquals("您当前没有绑定社保卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyNameRefusedAndACardBoundTwiceReported() throws Exception {
		TestSupport.signIn("13800101002");
		InsuranceAddActivity add = start(InsuranceAddActivity.class, new Intent());
		fill(add, "", "HRB20160002", "230103198506120047");
		// The empty name is caught on the screen before anything is sent, so the toast can be
		// checked without waiting.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		fill(add, "钱进", "HRB20160002", "230103198506120047");
		TestSupport.waitFor(add::isFinishing);

		InsuranceAddActivity again = start(InsuranceAddActivity.class, new Intent());
		fill(again, "钱进", "HRB20160002", "230103198506120047");
		// The same card a second time is refused by the server in a dialog, and the add screen
		// stays open.
		TestSupport.waitFor(() -> "该社保卡已绑定".equals(dialogText()));
		assertFalse(again.isFinishing());
	}
}
