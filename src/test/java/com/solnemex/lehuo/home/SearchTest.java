/*
 * Checks two search screens against the server. SearchActivity lists products for a typed key, and
 * a blank key leaves the list empty. SearchGoods starts a ViewPagerWebViewActivity with a url, and
 * page fetches that url itself to read the server's result page. The last test checks that
 * SearchGoods keeps its history of terms across screens, newest first, and that a term with a
 * space is searched whole.
 */
package com.solnemex.lehuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.ViewPagerWebViewActivity;
import com.solnemex.lehuo.activity.anewlehuo.SearchGoods;
import com.solnemex.lehuo.activity.home.SearchActivity;

import java.net.URI;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching products by a key: the results come from the server; an empty key searches nothing. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void searchShowsTheProductsOfTheKey() throws Exception {
		// The screen starts with an empty key; the search runs only when the confirm button is
		// clicked.
		SearchActivity search = TestSupport.start(SearchActivity.class,
				new Intent().putExtra("search_text", "").putExtra("saleType", -1));
		ListView list = (ListView) search.findViewById(R.id.listView);
		((EditText) search.findViewById(R.id.et_search)).setText("感冒");
		search.findViewById(R.id.tv_search_confirm).performClick();
		TestSupport.waitFor(() -> TestSupport.count(list) > 0);

		assertEquals("[999感冒灵颗粒, 小儿感冒颗粒]", HomeTests.names(list).toString());
	}

	@Test
	public void emptyKeySearchesNothing() throws Exception {
		SearchActivity search = TestSupport.start(SearchActivity.class, new Intent().putExtra("saleType", -1));
		ListView list = (ListView) search.findViewById(R.id.listView);
		((EditText) search.findViewById(R.id.et_search)).setText("  ");
		search.findViewById(R.id.tv_search_confirm).performClick();
		// No event marks a search that never happens, so the test waits a fixed 500 ms for any
		// answer before checking that the list is still empty.
		long end = System.currentTimeMillis() + 500;
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);

		assertEquals(0, TestSupport.count(list));
	}

	@Test
	public void searchGoodsOpensTheServersResultPage() throws Exception {
		SearchGoods search = TestSupport.start(SearchGoods.class, new Intent());
		EditText key = (EditText) search.findViewById(R.id.et);
		key.setText("大米");
		// IME_ACTION_SEARCH acts as the keyboard's search key, which makes the screen start the
		// web screen for the key.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		String html = page(shadowOf(search).getNextStartedActivity());
		assertTrue(html, html.contains("五常大米") && html.contains("共1件商品"));
	}

	/** The page that the started web screen asks the server for. */
	private static String page(Intent page) throws Exception {
		assertEquals(ViewPagerWebViewActivity.class.getName(), page.getComponent().getClassName());
		// the page as the web view asks for it
		try (Scanner in = new Scanner(new URL(new URI(page.getStringExtra("url")).toASCIIString()).openStream(), "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// stream as one token.
			return in.useDelimiter("\\A").next();
		}
	}

	@Test
	public void aSpacedTermStaysInTheHistoryWithTheNextSearch() throws Exception {
		SearchGoods search = TestSupport.start(SearchGoods.class, new Intent());
		EditText key = (EditText) search.findViewById(R.id.et);
		key.setText("儿童 牛奶");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// the page searches the whole term, from the keyboard and from the history
		String whole = "没有找到“儿童 牛奶”相关的商品";
		assertTrue(page(shadowOf(search).getNextStartedActivity()).contains(whole));
		key.setText("大米");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		SearchGoods again = TestSupport.start(SearchGoods.class, new Intent());
		LinearLayout history = (LinearLayout) again.findViewById(R.id.his_ll);
		// Two terms, newest first: 大米, searched last, is at index 0.
		assertEquals(2, history.getChildCount());
		assertEquals("大米", TestSupport.text(history.getChildAt(0), R.id.tv));
		assertEquals("儿童 牛奶", TestSupport.text(history.getChildAt(1), R.id.tv));
		// Clicking the older entry searches its full spaced term again.
		history.getChildAt(1).performClick();
		assertTrue(page(shadowOf(again).getNextStartedActivity()).contains(whole));
	}
}
