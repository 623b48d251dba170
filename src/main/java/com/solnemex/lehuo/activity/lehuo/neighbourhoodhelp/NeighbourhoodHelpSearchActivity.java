/*
 * A search box for neighbourhood help. The search button returns the typed key to the caller as
 * "searchKey" on the starting intent, with result code RESULT_FIRST_USER; the back button closes
 * without a result.
 */
package com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;

/**
 * 搜索邻里互助：把输入的关键字以结果码RESULT_FIRST_USER和"searchKey"交回列表页
 */
public class NeighbourhoodHelpSearchActivity extends NavigationActivity {

	private EditText search_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// NavigationActivity's layout-taking onCreate sets the content view, so the views can be
		// looked up right after it.
		super.onCreate(savedInstanceState, R.layout.activity_neighbourhood_help_search);
		search_et = (EditText) findViewById(R.id.search_et);
		findViewById(R.id.im_titlebar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so "  pump " is returned as "pump" and an empty box returns
				// "". The caller's own intent is reused as the result data.
				setResult(RESULT_FIRST_USER, getIntent().putExtra("searchKey", search_et.getText().toString().trim()));
				finish();
			}
		});
	}
}
