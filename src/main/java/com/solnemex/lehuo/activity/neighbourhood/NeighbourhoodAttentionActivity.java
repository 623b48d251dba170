/*
 * Hosts three attention lists (to, from and friend), each run as an embedded child activity
 * through TabArchon. The tab shown first comes from the TAB_TYPE extra that NeighbourhoodActivity
 * sends. The title bar gives a back button and a search panel, and search opens from the current
 * tab's activity.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseActivityGroup;
import com.solnemex.lehuo.archon.TabArchon;

public class NeighbourhoodAttentionActivity extends BaseActivityGroup {

	public static final String TAB_TO = "TAB_TO";
	public static final String TAB_FROM = "TAB_FROM";
	public static final String TAB_FRIEND = "TAB_FRIEND";

	private ImageButton im_titlebar_left;
	private LinearLayout ll_attention_search;

	private TabArchon _tabArchon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is passed to the base onCreate, so initView runs only after its views exist.
		super.onCreate(savedInstanceState, R.layout.activity_neighborhood_attention);
		initView();
	}

	private void initView() {
		// The tabs are built before the title views are looked up, because the search click reads
		// _tabArchon.
		initTabHost();
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		ll_attention_search = (LinearLayout) findViewById(R.id.ll_attention_search);

		ll_attention_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search screen starts from the embedded child activity of the current tab,
				// not from this group.
				_tabArchon
						.getCurrentActivity()
						.startActivity(
								new Intent(_tabArchon.getCurrentActivity(),
										NeighbourhoodAttentionSearchActivity.class));
			}
		});
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initTabHost() {
		_tabArchon = new TabArchon(this, R.layout.tab_embed_button_new);

		// The tags given here are the ones setCurrentTabByTag looks up below.
		_tabArchon.addLayout(
				TAB_TO,
				new Intent().setClass(this,
						NeighbourhoodAttentionToActivity.class),
				getString(R.string.neighborhood_attention_tab_to),
				R.drawable.topic_tab_line_color);
		_tabArchon.addLayout(
				TAB_FROM,
				new Intent().setClass(this,
						NeighbourhoodAttentionFromActivity.class),
				getString(R.string.neighborhood_attention_tab_from),
				R.drawable.topic_tab_line_color);
		_tabArchon.addLayout(TAB_FRIEND,
				new Intent().setClass(this,
						NeighbourhoodAttentionFriendActivity.class),
				getString(R.string.neighborhood_attention_tab_friend),
				R.drawable.topic_tab_line_color);
		_tabArchon.requestFocus();

		String type = this.getIntent()
				.getStringExtra("TAB_TYPE");
		Log.e("type", type);
		// Maps attention1, attention2 and attention3 to the to, from and friend tabs; any other
		// value leaves whichever tab TabArchon already selected.
		switch (type) {
		case "attention1":
			_tabArchon.setCurrentTabByTag(TAB_TO);
			break;
		case "attention2":
			_tabArchon.setCurrentTabByTag(TAB_FROM);
			break;
		case "attention3":
			_tabArchon.setCurrentTabByTag(TAB_FRIEND);
			break;
		default:
			break;
		}
	}
}
