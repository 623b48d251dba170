/*
 * Robolectric tests drive the second-hand-deal screens as a user would: the community list, search
 * by type and key, the add screen with its type picker and image, a deal's detail, and my own
 * deals. Screens started for a result are run from their recorded intents, and their results are
 * handed back with answer, which is what makes the opener reload. Waits on the list count follow
 * each reload, because the lists fill asynchronously. The paging test repeats the same checks on
 * the community list and on my list.
 */
package com.solnemex.lehuo.life;

import static com.solnemex.lehuo.TestSupport.answer;
import static com.solnemex.lehuo.TestSupport.count;
import static com.solnemex.lehuo.TestSupport.menu;
import static com.solnemex.lehuo.TestSupport.pickImage;
import static com.solnemex.lehuo.TestSupport.pull;
import static com.solnemex.lehuo.TestSupport.row;
import static com.solnemex.lehuo.TestSupport.rows;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.lehuo.secondhanddeals.SecondHandDealsActivity;
import com.solnemex.lehuo.activity.lehuo.secondhanddeals.SecondHandDealsAddActivity;
import com.solnemex.lehuo.activity.lehuo.secondhanddeals.SecondHandDealsDetailActivity;
import com.solnemex.lehuo.activity.lehuo.secondhanddeals.SecondHandDealsSearchActivity;
import com.solnemex.lehuo.activity.lehuo.secondhanddeals.SecondHandDealsTypeSelect;
import com.solnemex.lehuo.activity.me.MySecondHandDealslist;
import com.solnemex.lehuo.asynctask.lehuo.secondhanddeals.SecondHandDealAddAsyncTask;
import com.solnemex.lehuo.model.SecondHandDealsModel;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Second-hand deals (闲置交易) of the signed-in user's community, as the life hub opens them. */
@RunWith(RobolectricTestRunner.class)
public class SecondHandDealsTest {

	@Before
	public void setUp() {
		// Every test starts as this user; the paging test switches to another number so that its
		// counts rest only on the deals it adds.
		TestSupport.signIn("13800000001");
	}

	private static SecondHandDealsActivity deals() throws Exception {
		SecondHandDealsActivity list = start(SecondHandDealsActivity.class, new Intent());
		// Returns the list only after its first load, so callers can count rows straight away.
		TestSupport.waitFor(() -> count(list, R.id.listView) > 0);
		return list;
	}

	private static SecondHandDealsModel deal(Activity list, int position) {
		return (SecondHandDealsModel) rows(list, R.id.listView).getItem(position);
	}

	/** Clicks the deal's row, which opens its detail for a result. */
	private static IntentForResult open(Activity list, int position) {
		// Clicks the view with this ID inside the row rather than using the list's item click; the
		// detail must then be queued as a start for a result.
		row(list, R.id.listView, position).findViewById(R.id.ll_item_second_hand_deals).performClick();
		return shadowOf(list).getNextStartedActivityForResult();
	}

	/** Searches the list's deals of every type for the key. */
	private static void search(Activity list, String key) {
		IntentForResult asked = menu(list, R.id.ll_search_deals);
		SecondHandDealsSearchActivity search = start(SecondHandDealsSearchActivity.class, asked.intent);
		((EditText) search.findViewById(R.id.search_et)).setText(key);
		search.findViewById(R.id.search_btn).performClick();
		// Giving the search screen's result back is what makes the list reload with the key.
		answer(list, asked, search);
	}

	@Test
	public void dealsOfTheCommunitySearchedByTypeAndKey() throws Exception {
		SecondHandDealsActivity list = deals();
		int all = count(list, R.id.listView);
		// At least two deals, so that a result of one shows the filter really narrowed the list.
		assertTrue(all >= 2);

		IntentForResult asked = menu(list, R.id.ll_search_deals);
		SecondHandDealsSearchActivity search = start(SecondHandDealsSearchActivity.class, asked.intent);
		// A type is chosen before the key is typed, so the search filters by both.
		search.findViewById(R.id.yundongwanju).performClick();
		((EditText) search.findViewById(R.id.search_et)).setText("自行车");
		search.findViewById(R.id.search_btn).performClick();
		answer(list, asked, search);
		TestSupport.waitFor(() -> count(list, R.id.listView) == 1);
		assertEquals("儿童自行车", deal(list, 0).get_title());
	}

	@Test
	public void dealAddedWithTypeAndImageThenShownInDetail() throws Exception {
		SecondHandDealsActivity list = deals();
		int before = count(list, R.id.listView);
		IntentForResult asked = menu(list, R.id.ll_add_deals);
		SecondHandDealsAddActivity add = start(SecondHandDealsAddActivity.class, asked.intent);
		((EditText) add.findViewById(R.id.title_et)).setText("实木书架");
		((EditText) add.findViewById(R.id.content_et)).setText("五层，可拆卸");
		((EditText) add.findViewById(R.id.price_et)).setText("150");

		// without a type the deal is not sent
		add.findViewById(R.id.buttonCommunityPropertyReportSubmit).performClick();
		// Refused on the screen, so it is checked at once without waiting.
		assertFalse(add.isFinishing());

		add.findViewById(R.id.type_ll).performClick();
		// The type row opens the type picker for a result.
		IntentForResult typeAsked = shadowOf(add).getNextStartedActivityForResult();
		SecondHandDealsTypeSelect types = start(SecondHandDealsTypeSelect.class, typeAsked.intent);
		types.findViewById(R.id.jiajuwujin).performClick();
		answer(add, typeAsked, types);
		// The answer from the picker sets the type label on the add screen.
		assertEquals("家居五金", text(add, R.id.type_tv));
		// Attaches one image, so the new deal should carry exactly one.
		pickImage(add, R.id.gridCommunityPropertyReportPhoto);

		// nor with a price that is no number
		((EditText) add.findViewById(R.id.price_et)).setText(".");
		add.findViewById(R.id.buttonCommunityPropertyReportSubmit).performClick();
		// A price of "." is refused, and the valid price is typed back before the real post.
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.price_et)).setText("150");

		add.findViewById(R.id.buttonCommunityPropertyReportSubmit).performClick();
		TestSupport.waitFor(add::isFinishing);
		answer(list, asked, add);
		// One more deal than before, with the new deal first in the list.
		TestSupport.waitFor(() -> count(list, R.id.listView) == before + 1);
		assertEquals("实木书架", deal(list, 0).get_title());
		assertEquals(1, deal(list, 0).getImages().size());

		SecondHandDealsDetailActivity detail = start(SecondHandDealsDetailActivity.class, open(list, 0).intent);
		TestSupport.waitFor(() -> text(detail, R.id.title).equals("实木书架"));
		assertEquals("家具五金", text(detail, R.id.type));
		// The price typed as 150 is shown as 150.0, read back as a decimal number.
		assertEquals("150.0", text(detail, R.id.price));
	}

	@Test
	public void seventeenDealsPageToTheLastInTheCommunityListAndInMine() throws Exception {
		TestSupport.signIn("13900002301");
		// 17 deals with pages of 15 give 15 rows first and 17 after the next page.
		for (int i = 1; i <= 17; i++) {
			TestSupport.run(new SecondHandDealAddAsyncTask("旧书" + i, "九成新", 5, 1, new ArrayList<>()));
		}
		// Both screens are built before the loop. The same paging and search checks then run on
		// each.
		for (Activity screen : new Activity[] { deals(), start(MySecondHandDealslist.class, new Intent()) }) {
			ListView list = (ListView) screen.findViewById(R.id.listView);
			TestSupport.waitFor(() -> count(list) == 15);
			// Selecting the 15th row, offset by header views, scrolls to the end and loads the
			// second page.
			list.setSelection(list.getHeaderViewsCount() + 14);
			TestSupport.waitFor(() -> count(list) == 17);

			// searched by key (旧书1 and 旧书10 to 旧书17), also after a refresh
			search(screen, "旧书1");
			// Waits for the filtered count of 9, then pull refreshes and the count must stay at 9
			// rather than go back to 17.
			TestSupport.waitFor(() -> count(list) == 9);
			pull(list);
			TestSupport.waitFor(() -> count(list) == 9);
		}
	}

	@Test
	public void myDealRemovedFromItsDetailAndSharedFromAnother() throws Exception {
		MySecondHandDealslist mine = start(MySecondHandDealslist.class, new Intent());
		TestSupport.waitFor(() -> count(mine, R.id.listView) > 0);
		int before = count(mine, R.id.listView);
		for (int i = 0; i < before; i++) {
			// Each of my deals must carry user ID 1, which ties the list to the user signed in by
			// setUp.
			assertEquals(1, deal(mine, i).get_userId());
		}

		IntentForResult asked = open(mine, 0);
		SecondHandDealsDetailActivity detail = start(SecondHandDealsDetailActivity.class, asked.intent);
		TestSupport.waitFor(() -> text(detail, R.id.title).length() > 0);
		// The delete row is shown because the deal was opened from my own list.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_delete).getVisibility());
		detail.findViewById(R.id.bt_delete).performClick();
		TestSupport.waitFor(detail::isFinishing);
		// Giving the finished detail's result back makes my list reload with one row fewer.
		answer(mine, asked, detail);
		TestSupport.waitFor(() -> count(mine, R.id.listView) == before - 1);

		// a neighbour's deal: no delete, but it can be shared
		SecondHandDealsDetailActivity other = start(SecondHandDealsDetailActivity.class,
				new Intent().putExtra("secondHandId", 1).putExtra("userId", 2));
		TestSupport.waitFor(() -> text(other, R.id.title).equals("九成新电饭煲"));
		assertEquals(View.GONE, other.findViewById(R.id.rl_delete).getVisibility());
		// Captured before the click, so the wait can tell a new share from an old one by identity.
		OnekeyShare shared = OnekeyShare.getLastShare();
		other.findViewById(R.id.ib_share).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> OnekeyShare.getLastShare() != shared);
		assertEquals("我分享了闲置交易物品", OnekeyShare.getLastShare().getTitle());
	}
}
