/*
 * Tests walk the know-all screens from the life hub: a category of items for the signed-in user's
 * community, one item's page, and the service guide's departments. next follows the activity that
 * each click started, and the item lists fill asynchronously, so counts are awaited before rows
 * are read through their models.
 */
package com.solnemex.lehuo.life;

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

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.lehuo.LehuoActivity;
import com.solnemex.lehuo.activity.lehuo.knowall.KnowallItemActivity;
import com.solnemex.lehuo.activity.lehuo.knowall.KonwallItemDetailActivity;
import com.solnemex.lehuo.activity.lehuo.knowall.KonwallMainActivity;
import com.solnemex.lehuo.activity.lehuo.knowall.ServiceGuideActivity;
import com.solnemex.lehuo.model.CommunityServiceGuideModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Know-all (百事通): the items of a kind for the user's community, an item's page, and the service guide. */
@RunWith(RobolectricTestRunner.class)
public class KnowAllTest {

	@Before
	public void setUp() {
		// The items listed are those of this user's community, which fixes the counts expected
		// below.
		TestSupport.signIn("13800000002");
	}

	private static String name(KnowallItemActivity items, int position) {
		// Reads the name from the row's model; the cast assumes the adapter holds
		// CommunityServiceGuideModel items.
		return ((CommunityServiceGuideModel) rows(items, R.id.listView).getItem(position)).getName();
	}

	@Test
	public void phoneNumbersOfTheCommunityThenOneItemsPage() throws Exception {
		LehuoActivity hub = start(LehuoActivity.class, new Intent());
		// tile clicks the hub grid's tile at position 1.
		tile(hub, R.id.gv_lehuo_public, 1); // 百事通
		KonwallMainActivity main = next(hub, KonwallMainActivity.class);

		main.findViewById(R.id.layoutCommunityServiceGuideCategoryPhone).performClick();
		KnowallItemActivity phones = next(main, KnowallItemActivity.class);
		// This community's phone category has exactly two items, and row 1 is the one checked.
		TestSupport.waitFor(() -> count(phones, R.id.listView) == 2);
		assertEquals("物业报修电话", name(phones, 1));

		click(phones, R.id.listView, 1);
		KonwallItemDetailActivity detail = next(phones, KonwallItemDetailActivity.class);
		assertEquals("物业报修电话", text(detail, R.id.tv_titlebar));
		// The page is read from the detail's webView field; the URL carries the item's ID, 2 here.
		assertEquals("http://mobile-api.example/page/knowledge?id=2", shadowOf(detail.webView).getLastLoadedUrl());
	}

	@Test
	public void serviceGuideListsADepartmentsItems() throws Exception {
		LehuoActivity hub = start(LehuoActivity.class, new Intent());
		tile(hub, R.id.gv_lehuo_public, 1);
		KonwallMainActivity main = next(hub, KonwallMainActivity.class);

		main.findViewById(R.id.layoutCommunityServiceGuideCategoryPolicy).performClick();
		ServiceGuideActivity guide = next(main, ServiceGuideActivity.class);
		// One department's entry opens an item list holding one item.
		guide.findViewById(R.id.renshe_rl).performClick();
		KnowallItemActivity items = next(guide, KnowallItemActivity.class);
		TestSupport.waitFor(() -> count(items, R.id.listView) == 1);
		assertEquals("失业登记", name(items, 0));

		// The guide stays open after the first item screen, so a second department can be clicked;
		// its item screen's title names that department.
		guide.findViewById(R.id.yibao_rl).performClick();
		assertEquals("医保", text(next(guide, KnowallItemActivity.class), R.id.tv_titlebar));
	}
}
