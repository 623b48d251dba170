/*
 * Shows the neighbourhood topic screen as a TabActivity with three tabs. Each tab hosts its own
 * activity and has an indicator inflated from its own layout. A tab-change listener highlights the
 * selected indicator and dims the other two. The starting tab comes from the TAB_TYPE extra, and a
 * custom title bar provides the title and a back button.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solnemex.lehuo.R;

/**
 * 附近-话题
 */
public class NeighbourhoodTopicActivity extends TabActivity {

	TabHost tabHost;
	ImageButton im_titlebar_right;
	ImageButton im_titlebar_left;
	TextView title_tv;

	/**
	 * Indicator views, one per tab. Each holds a text view, an icon and a marker view that are
	 * repainted on tab change.
	 */
	View tabIndView1,tabIndView2,tabIndView3;
	/** 热门按钮 **/
	TextView remen_tv;
	private ImageView remen_iv;
	
	/** 推荐按钮 */
	TextView tuijian_tv;
	private ImageView tuijian_iv;
	
	TextView wode_tv;
	private ImageView wode_iv;

	View view1, view2, view3;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt comes after it
		// further down.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		LayoutInflater inflate_heard = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because TabHost attaches them as indicators.
		tabIndView1 = inflate_heard.inflate(R.layout.tab_topic_hot, null, false);
		tabIndView2 = inflate_heard.inflate(R.layout.tab_topic_recommend, null, false);
		tabIndView3 = inflate_heard.inflate(R.layout.tab_topic_my, null, false);

		remen_tv = (TextView) tabIndView1.findViewById(R.id.tabview_tv);
		tuijian_tv = (TextView) tabIndView2.findViewById(R.id.tabview_tv);
		wode_tv = (TextView) tabIndView3.findViewById(R.id.tabview_tv);

		remen_iv = (ImageView) tabIndView1.findViewById(R.id.tabview_iv);
		tuijian_iv = (ImageView) tabIndView2.findViewById(R.id.tabview_iv);
		wode_iv = (ImageView) tabIndView3.findViewById(R.id.tabview_iv);

		view1 = tabIndView1.findViewById(R.id.view1);
		view2 = tabIndView2.findViewById(R.id.view2);
		view3 = tabIndView3.findViewById(R.id.view3);

		remen_tv.setText("热门");
		tuijian_tv.setText("推荐");
		wode_tv.setText("我的");

		tabHost = getTabHost();
		// The tags "Tab1" to "Tab3" are matched by the change listener and by setCurrentTabByTag
		// below.
		tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator(tabIndView1).setContent(new Intent(this, NeighbourhoodTopicHotActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("Tab2").setIndicator(tabIndView2).setContent(new Intent(this, NeighbourhoodTopicRecommendActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("Tab3").setIndicator(tabIndView3).setContent(new Intent(this, NeighbourhoodTopicMineActivity.class)));

		setContentView(tabHost);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Exactly one indicator is highlighted for each known tag; an unknown tag changes
				// nothing.
				if ("Tab1".equals(tabId)) { // 热门
					remen_click(true);
					tuijian_click(false);
					wode_click(false);
				} else if ("Tab2".equals(tabId)) { // 推荐
					remen_click(false);
					tuijian_click(true);
					wode_click(false);
				} else if ("Tab3".equals(tabId)) { // 我的
					remen_click(false);
					tuijian_click(false);
					wode_click(true);
				} 
			}
		});
		// "topic1" selects Tab1 and "topic2" selects Tab2; any other value leaves the first added
		// tab showing.
		String tab_type = getIntent().getStringExtra("TAB_TYPE");
		Log.e("type", tab_type);
		switch (tab_type) {
		case "topic1":
			tabHost.setCurrentTabByTag("Tab1");
			break;
		case "topic2":
			tabHost.setCurrentTabByTag("Tab2");
			break;
		default:
			break;
		}

		// Installs the custom title layout, whose views are looked up just below.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);

		title_tv = (TextView) findViewById(R.id.tv_title_text);
		title_tv.setText("话题");

		im_titlebar_right = (ImageButton) findViewById(R.id.im_titlebar_right);
		im_titlebar_right.setVisibility(View.GONE);

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NeighbourhoodTopicActivity.this.finish();
			}
		});

	}

	/** 热门 */
	private void remen_click(boolean flag) {
		// true gives the checked icon, red text and a visible marker; false gives the normal icon,
		// black text and an invisible marker that keeps its space.
		if (flag) {
			remen_iv.setImageResource(R.drawable.topic_hot_checked);
			remen_tv.setTextColor(getResources().getColor(R.color.tab_text_color_red));
			view1.setVisibility(View.VISIBLE);
		} else {
			remen_iv.setImageResource(R.drawable.topic_hot_normal);
			remen_tv.setTextColor(getResources().getColor(R.color.tab_text_color_black));
			view1.setVisibility(View.INVISIBLE);
		}
	}

	/** 推荐 */
	private void tuijian_click(boolean flag) {
		// Same highlight rule as the hot tab, using the recommend icons and marker.
		if (flag) {
			tuijian_iv.setImageResource(R.drawable.topic_recommend_checked);
			tuijian_tv.setTextColor(getResources().getColor( R.color.tab_text_color_red));
			view2.setVisibility(View.VISIBLE);
		} else {
			tuijian_iv.setImageResource(R.drawable.topic_recommend_normal);
			tuijian_tv.setTextColor(getResources().getColor( R.color.tab_text_color_black));
			view2.setVisibility(View.INVISIBLE);
		}

	}

	/** 我的 */
	private void wode_click(boolean flag) {
		// Same highlight rule, using the mine icons and the third marker.
		if (flag) {
			wode_iv.setImageResource(R.drawable.topic_mine_checked);
			wode_tv.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
			view3.setVisibility(View.VISIBLE);
		} else {
			wode_iv.setImageResource(R.drawable.topic_mine_normal);
			wode_tv.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
			view3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * String constants for the hot and recommend topic kinds.
	 */
	public static final String TOPIC_HOT = "topic_hot";  //热门
	public static final String TOPIC_RECOMMEND = "topic_recommend";  //推荐

}
