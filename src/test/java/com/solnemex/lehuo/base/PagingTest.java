package com.solnemex.lehuo.base;

import static com.solnemex.lehuo.TestSupport.count;
import static com.solnemex.lehuo.TestSupport.rows;
import static com.solnemex.lehuo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.me.favorite.FavoriteProductActivity;
import com.solnemex.lehuo.asynctask.me.favorite.FavoriteProductAddAsyncTask;
import com.solnemex.lehuo.model.product.ProductModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * RefreshListArchon's paging, on the favourite products (pages of ten): the next page comes when
 * the last row is scrolled into view, and paging stops at the total; a refused load is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

	private static List<Integer> ids(ListView list) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < count(list); i++) {
			ids.add(((ProductModel) rows(list).getItem(i)).getProductId());
		}
		return ids;
	}

	/** How many list loads the screen has started (each logs its task's name). */
	private static long loads() {
		return ShadowLog.getLogsForTag("net").stream().filter(l -> l.msg.equals("ProductListAsyncTask")).count();
	}

	/** Scrolls the list's last data row into view, as a user does, and lets it lay out. */
	private static void scrollToEnd(ListView list) throws Exception {
		list.setSelection(list.getHeaderViewsCount() + count(list) - 1);
		settle();
	}

	/** Lets the main looper run for a moment, long enough for a load to answer. */
	private static void settle() throws Exception {
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void nextPageComesWhenTheLastRowIsSeenUntilTheTotal() throws Exception {
		// a new user with 13 favourites: pages of 10 and 3
		TestSupport.signIn("13900008401");
		List<Integer> added = new ArrayList<>();
		for (int id = 1; id <= 13; id++) {
			TestSupport.run(new FavoriteProductAddAsyncTask(id));
			added.add(id);
		}

		FavoriteProductActivity screen = TestSupport.start(FavoriteProductActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.listView);
		waitFor(() -> count(list) > 0);
		settle();
		// the first page only, while its last row is out of view
		assertEquals(added.subList(0, 10), ids(list));
		int last = list.getLastVisiblePosition() - list.getHeaderViewsCount();
		assertTrue("last row shown: " + last, last >= 0 && last < 9);
		assertEquals(1, loads());

		scrollToEnd(list);
		waitFor(() -> count(list) > 10);
		assertEquals(added, ids(list));
		assertEquals(2, loads());

		// all 13 shown: the end of the list asks for nothing more
		scrollToEnd(list);
		assertEquals(added, ids(list));
		assertEquals(2, loads());
	}

	@Test
	public void refusedLoadShowsTheServersMessage() throws Exception {
		TestSupport.startServer();
		// signed out: the server refuses the list
		FavoriteProductActivity screen = TestSupport.start(FavoriteProductActivity.class, new Intent());
		waitFor(() -> "请先登录".equals(TestSupport.dialogText()));
		assertEquals(0, count((ListView) screen.findViewById(R.id.listView)));
		// its confirm tries the same load again
		TestSupport.confirmDialog();
		waitFor(() -> loads() == 2 && "请先登录".equals(TestSupport.dialogText()));
	}
}
