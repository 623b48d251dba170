/*
 * Search entry screen with three ways to search: typing a query and pressing the keyboard's search
 * action, tapping one of three preset terms, or tapping a history entry. Each way saves the term
 * to search history and opens ViewPagerWebViewActivity at the page_search URL with the term
 * appended. updateHisList rebuilds the history section from AppPreferences on every resume and
 * after an entry is deleted or the history is cleared. Each history entry gets its own inflated
 * row in his_ll, with its own click and delete handlers.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.ViewPagerWebViewActivity;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchGoods extends BaseActivity {

	EditText et;
	TextView cancle_btn;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	TextView his_title;
	TextView clearhis;
	LinearLayout his_ll;

	WaitingDialog waitingDialog;

	/**
	 * Holds the terms in display order, which is the reverse of the stored order; it is refilled
	 * from scratch on every update.
	 */
	List<String> historylist = new ArrayList<String>();
	private Handler messageHandler;

	private String searchstr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getParams_2();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchgoods);

		waitingDialog = new WaitingDialog(this);

		et = (EditText) findViewById(R.id.et);

		cancle_btn = (TextView) findViewById(R.id.cancle_btn);
		cancle_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApplicationUtils.closeInputWindow(et);
				finish();

			}
		});

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);

		his_title = (TextView) findViewById(R.id.his_title);
		clearhis = (TextView) findViewById(R.id.clearhis);
		his_ll = (LinearLayout) findViewById(R.id.his_ll);

		tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving before navigating means the term shows up in the history list when this
				// screen resumes.
				AppPreferences.saveSearchHistory(tv1.getText().toString());
				startActivity(new Intent(SearchGoods.this,
						ViewPagerWebViewActivity.class).putExtra(
						"url",
						getString(R.string.page_search)
								+ tv1.getText().toString()));

			}
		});

		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppPreferences.saveSearchHistory(tv2.getText().toString());
				startActivity(new Intent(SearchGoods.this,
						ViewPagerWebViewActivity.class).putExtra(
						"url",
						getString(R.string.page_search)
								+ tv2.getText().toString()));

			}
		});

		tv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AppPreferences.saveSearchHistory(tv3.getText().toString());
				startActivity(new Intent(SearchGoods.this,
						ViewPagerWebViewActivity.class).putExtra(
						"url",
						getString(R.string.page_search)
								+ tv3.getText().toString()));

			}
		});

		clearhis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppPreferences.clearSearchHistory();
				updateHisList();
			}
		});

		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action starts a search, and the typed text is percent-encoded
				// with Uri.encode before it is appended to the URL.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					AppPreferences.saveSearchHistory(et.getText().toString());
					startActivity(new Intent(
							SearchGoods.this,
							ViewPagerWebViewActivity.class).putExtra(
							"url",
							getString(R.string.page_search) + Uri.encode(et.getText().toString())));

				}

				// Returning false leaves the action to the editor's default handling as well.
				return false;
			}
		});

	}

	private void CreateList(List<String> list) {
		int count = list.size();

		for (int i = 0; i < count; i++) {

			View view = CreateItem(list.get(i));
			his_ll.addView(view);

		}

	}

	/**
	 * goodname is captured so the delete icon removes exactly this entry; the whole list is then
	 * rebuilt rather than just this row being removed.
	 */
	private View CreateItem(final String goodname) {
		View view = LayoutInflater.from(SearchGoods.this).inflate(
				R.layout.searchhis_item, null);

		final TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(goodname);

		ImageView del_iv = (ImageView) view.findViewById(R.id.del_iv);
		del_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppPreferences.delSearchHistory(goodname);
				updateHisList();

			}
		});

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Tapping the row runs the search again and saves the term again.
				AppPreferences.saveSearchHistory(tv.getText().toString());

				startActivity(new Intent(SearchGoods.this,
						ViewPagerWebViewActivity.class).putExtra(
						"url",
						getString(R.string.page_search)
								+ Uri.encode(tv.getText().toString())));
			}
		});

		return view;

	}

	private void updateHisList() {

		// Clearing and hiding everything first means an empty history, a "[]" string or a parse
		// failure all leave the section hidden.
		historylist.clear();
		his_ll.removeAllViews();

		his_title.setVisibility(View.GONE);
		clearhis.setVisibility(View.GONE);
		his_ll.setVisibility(View.GONE);

		try {
			String hisstr = "";

			hisstr = AppPreferences.loadSearchHistory();

			if (!"".equals(hisstr) && !"[]".equals(hisstr)) {
				Log.e("hisstr", "hisstr=====" + hisstr);

				Gson gson = new Gson();
				List<String> hlist = new ArrayList<String>();

				// A stored value without brackets is wrapped first, so a value like "a","b"
				// becomes ["a","b"] before parsing.
				if (!hisstr.startsWith("[")) {
					hisstr = "[" + hisstr + "]";
				}

				hlist = gson.fromJson(hisstr, new TypeToken<List<String>>() {
				}.getType());

				// Walking backwards reverses the stored order: stored [a, b, c] shows as c, b, a.
				for (int i = hlist.size() - 1; i >= 0; i--) {
					historylist.add(hlist.get(i));
				}

				// Visibility is restored only after Gson has parsed the history.
				his_title.setVisibility(View.VISIBLE);
				clearhis.setVisibility(View.VISIBLE);
				his_ll.setVisibility(View.VISIBLE);

				CreateList(historylist);

			}

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding here picks up terms saved by searches started from this screen once the user
		// returns.
		updateHisList();
		
	}

	// 读取传入的搜索词
	private void getParams_2() {
		// Reads the "searchstr" extra into searchstr, which is null when the caller passed none.
		searchstr = getIntent().getStringExtra("searchstr");

	}

}
