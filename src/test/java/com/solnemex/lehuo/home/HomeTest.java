/*
 * Starts the home screen against the server and checks what it builds from the server's answers:
 * the icon grid, the search hint, the product-type tiles and the product list. Once the load is
 * done it clicks a tile and a list row and reads the intents they start, without starting those
 * screens.
 */
package com.solnemex.lehuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.business.product.ProductDetailActivity;
import com.solnemex.lehuo.activity.business.product.ProductListActivity;
import com.solnemex.lehuo.activity.home.HomeActivity;
import com.solnemex.lehuo.view.RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab: its header and list come from the server, and a tile and a product open theirs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		// Every test needs the server up before the home screen sends its requests.
		TestSupport.startServer();
	}

	@Test
	public void homeShowsHeaderAndListFromServer() throws Exception {
		HomeActivity home = TestSupport.start(HomeActivity.class, new Intent());
		GridView icons = (GridView) home.findViewById(R.id.gv_home_icon);
		RefreshListView list = (RefreshListView) home.findViewById(R.id.rlv_home);
		LinearLayout tiles = (LinearLayout) home.findViewById(R.id.ll_home_product_type);
		// The grid's adapter and the tiles are set only after the server answers, so both are
		// awaited together.
		TestSupport.waitFor(() -> icons.getAdapter() != null && tiles.getChildCount() > 0);

		assertEquals(10, icons.getAdapter().getCount());
		assertEquals("搜索商品、药品", ((TextView) home.findViewById(R.id.tv_home_title_search)).getHint().toString());
		assertEquals(3, tiles.getChildCount());
		// the group buy's six products, in pages of ten
		assertEquals(6, TestSupport.count(list));

		tiles.getChildAt(0).performClick();
		Intent tile = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductListActivity.class.getName(), tile.getComponent().getClassName());
		// The first tile passes its type id 201 as productTypeId; getIntExtra returns the default
		// 0 if the extra is missing.
		assertEquals(201, tile.getIntExtra("productTypeId", 0));

		// Position getHeaderViewsCount() is the first product row, past the list's headers; the
		// click goes to the row's inner layout, which is the view that starts the detail.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.ll_item_home_gridview).performClick();
		Intent product = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertTrue(product.getIntExtra("productId", 0) > 100);
	}
}
