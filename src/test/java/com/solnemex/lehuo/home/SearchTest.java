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
		long end = System.currentTimeMillis() + 500;
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);

		assertEquals(0, TestSupport.count(list));
	}

	@Test
	public void searchGoodsOpensTheServersResultPage() throws Exception {
		SearchGoods search = TestSupport.start(SearchGoods.class, new Intent());
		EditText key = (EditText) search.findViewById(R.id.et);
		key.setText("大米");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		Intent page = shadowOf(search).getNextStartedActivity();
		assertEquals(ViewPagerWebViewActivity.class.getName(), page.getComponent().getClassName());
		// the page as the web view asks for it
		try (Scanner in = new Scanner(new URL(new URI(page.getStringExtra("url")).toASCIIString()).openStream(), "UTF-8")) {
			String html = in.useDelimiter("\\A").next();
			assertTrue(html, html.contains("五常大米") && html.contains("共1件商品"));
		}
	}

	@Test
	public void aSpacedTermStaysInTheHistoryWithTheNextSearch() throws Exception {
		SearchGoods search = TestSupport.start(SearchGoods.class, new Intent());
		EditText key = (EditText) search.findViewById(R.id.et);
		for (String term : new String[] { "儿童 牛奶", "大米" }) {
			key.setText(term);
			key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		}

		LinearLayout history = (LinearLayout) TestSupport.start(SearchGoods.class, new Intent()).findViewById(R.id.his_ll);
		assertEquals(2, history.getChildCount());
		assertEquals("大米", TestSupport.text(history.getChildAt(0), R.id.tv));
		assertEquals("儿童 牛奶", TestSupport.text(history.getChildAt(1), R.id.tv));
	}
}
