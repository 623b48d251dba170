/*
 * Sets the signed-in user's community to 翠苑一区 through the settings screen, then follows group
 * buying from the life hub. The list must hold only goods for that community or for all, and the
 * detail shows price and community. Add and the count editor change the count, and the bottom
 * price follows as unit price times count. Count edits come back from Goods_EditCount as an
 * activity result, delivered with answer.
 */
package com.solnemex.lehuo.life;

import static com.solnemex.lehuo.TestSupport.answer;
import static com.solnemex.lehuo.TestSupport.click;
import static com.solnemex.lehuo.TestSupport.count;
import static com.solnemex.lehuo.TestSupport.next;
import static com.solnemex.lehuo.TestSupport.rows;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.text;
import static com.solnemex.lehuo.TestSupport.tile;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.lehuo.LehuoActivity;
import com.solnemex.lehuo.activity.lehuo.groupbuying.Goods_EditCount;
import com.solnemex.lehuo.activity.lehuo.groupbuying.GroupBuyingGoodDetail;
import com.solnemex.lehuo.activity.lehuo.groupbuying.GroupBuyingList;
import com.solnemex.lehuo.activity.setting.SettingCommunityActivity;
import com.solnemex.lehuo.model.GroupBuyingGoodModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Community group buying (社区团购): the goods of the user's community, one good's detail and its count. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyingTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.signIn("13800000002");
		// the user picks a community in the settings, as the app asks after signing in
		SettingCommunityActivity communities = start(SettingCommunityActivity.class, new Intent());
		// Communities load from the server, so rows are awaited before scanning for the name.
		TestSupport.waitFor(() -> count(communities, R.id.listView) > 0);
		// Every row is checked and the one named 翠苑一区 is clicked; if no name matched, no community
		// would be picked.
		for (int i = 0; i < count(communities, R.id.listView); i++) {
			if ("翠苑一区".equals(((NeighborhoodCommunityModel) rows(communities, R.id.listView).getItem(i)).getName())) {
				click(communities, R.id.listView, i);
			}
		}
		// The done button saves the pick and finishes the screen; the wait confirms it finished
		// before the test runs.
		communities.getNavigation().getDoneButton().performClick();
		TestSupport.waitFor(communities::isFinishing);
	}

	@Test
	public void goodsOfTheCommunityThenDetailAndCount() throws Exception {
		LehuoActivity hub = start(LehuoActivity.class, new Intent());
		tile(hub, R.id.gv_lehuo_facilitate, 1); // 团购
		GroupBuyingList list = next(hub, GroupBuyingList.class);
		// the good for every community and the one for 翠苑一区, not the one for 文新花园
		TestSupport.waitFor(() -> count(list, R.id.listView) == 2);
		// Row 1 must be the soybean oil, checked by name before it is opened.
		assertEquals("东北大豆油", ((GroupBuyingGoodModel) rows(list, R.id.listView).getItem(1)).get_name());

		click(list, R.id.listView, 1);
		GroupBuyingGoodDetail detail = next(list, GroupBuyingGoodDetail.class);
		assertEquals("东北大豆油", text(detail, R.id.name_tv));
		// The unit price is 79.0, the base of the totals below.
		assertEquals("￥79.0元", text(detail, R.id.price_tv));
		assertEquals("翠苑一区", text(detail, R.id.communities_tv));

		// Add raises the count from 1 to 2, and the bottom price doubles: 79.0 × 2 = 158.0.
		detail.findViewById(R.id.add_btn).performClick();
		assertEquals("2", text(detail, R.id.shu_tv));
		assertEquals("￥158.0元", text(detail, R.id.bottom_price));

		// Tapping the count opens the editor for a result, prefilled with the current 2.
		detail.findViewById(R.id.shu_tv).performClick();
		IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		Goods_EditCount edit = start(Goods_EditCount.class, asked.intent);
		assertEquals("2", text(edit, R.id.shu_et));
		((EditText) edit.findViewById(R.id.shu_et)).setText("5");
		edit.findViewById(R.id.confirm_btn).performClick();
		// answer delivers the editor's result; a count of 5 gives 79.0 × 5 = 395.0.
		answer(detail, asked, edit);
		assertEquals("5", text(detail, R.id.shu_tv));
		assertEquals("￥395.0元", text(detail, R.id.bottom_price));
	}
}
