/*
 * Hosts three CouponMyActivity tabs, with "which" set to 0, 1 and 2, beneath a custom title bar.
 * Each tab indicator is inflated separately; the tab-change listener recolours the labels and
 * shows the marker view of the selected tab only. The static instance field exposes the most
 * recently created screen and is cleared on destroy only when it still points to this one.
 */
package com.solnemex.lehuo.activity.me.coupon;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.solnemex.lehuo.R;

public class CouponTab extends TabActivity {
	private ImageButton ib_titlebar_left;
	private ImageButton ib_titlebar_right;
	private TextView title_tv;

	private TextView tv_use_not;
	private TextView tv_use_already;
	private TextView tv_use_overdue;
	View view1, view2, view3;

	/**
	 * Reassigned on every onCreate, so it points at the most recently created instance. It is
	 * null before the first one and after that one is destroyed.
	 */
	public static CouponTab instance = null;

	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom-title feature has to be requested before setContentView, which comes later.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		instance = this;

		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
		// The first indicator uses the focused layout and the others the unfocused one, because
		// the listener only fires on a change and Tab1 starts selected.
		View v1 = inflater.inflate(R.layout.myorder_tab_item, null, false);
		View v2 = inflater
				.inflate(R.layout.myorder_tab_item_nofocus, null, false);
		View v3 = inflater
				.inflate(R.layout.myorder_tab_item_nofocus, null, false);

		tv_use_not = (TextView) v1.findViewById(R.id.tabview_tv);
		tv_use_already = (TextView) v2.findViewById(R.id.tabview_tv);
		tv_use_overdue = (TextView) v3.findViewById(R.id.tabview_tv);

		// Marker views under each label; only the selected tab's one is visible.
		view1 = v1.findViewById(R.id.view);
		view2 = v2.findViewById(R.id.view);
		view3 = v3.findViewById(R.id.view);

		tv_use_not.setText("未使用");
		tv_use_already.setText("已使用");
		tv_use_overdue.setText("已过期");

		tabHost = getTabHost();
		tabHost.addTab(tabHost
				.newTabSpec("Tab1")
				.setIndicator(v1)
				.setContent(
						new Intent(this, CouponMyActivity.class).putExtra(
								"which", 0)));

		tabHost.addTab(tabHost
				.newTabSpec("Tab2")
				.setIndicator(v2)
				.setContent(
						new Intent(this, CouponMyActivity.class).putExtra(
								"which", 1)));

		tabHost.addTab(tabHost
				.newTabSpec("Tab3")
				.setIndicator(v3)
				.setContent(
						new Intent(this, CouponMyActivity.class).putExtra(
								"which", 2)));
		setContentView(tabHost);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// These IDs must match the tags given to newTabSpec above, or no tab is
				// highlighted.
				if ("Tab1".equals(tabId)) {
					useNotClick(true);
					useAlreadyClick(false);
					useOverdueClick(false);

				} else if ("Tab2".equals(tabId)) {
					useNotClick(false);
					useAlreadyClick(true);
					useOverdueClick(false);

				} else if ("Tab3".equals(tabId)) {
					useNotClick(false);
					useAlreadyClick(false);
					useOverdueClick(true);
				}
			}
		});

		// The title layout is set after setContentView, and its views can be looked up only
		// afterwards.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		title_tv = (TextView) findViewById(R.id.tv_title_text);
		title_tv.setText("我的优惠劵");
		
		ib_titlebar_right = (ImageButton) findViewById(R.id.im_titlebar_right);
		ib_titlebar_right.setVisibility(View.GONE);
		
		ib_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		ib_titlebar_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Red text and a visible marker when selected; black text and a hidden marker otherwise.
	 */
	private void useNotClick(boolean isClick) {
		if (isClick) {
			tv_use_not.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
			view1.setVisibility(View.VISIBLE);
		} else {
			tv_use_not.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
			view1.setVisibility(View.GONE);
		}
	}

	private void useAlreadyClick(boolean isClick) {
		if (isClick) {
			tv_use_already.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
			view2.setVisibility(View.VISIBLE);
		} else {
			tv_use_already.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
			view2.setVisibility(View.GONE);
		}
	}

	private void useOverdueClick(boolean isClick) {
		if (isClick) {
			tv_use_overdue.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
			view3.setVisibility(View.VISIBLE);
		} else {
			tv_use_overdue.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
			view3.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// The check keeps a newer instance's reference when an older screen is destroyed later.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
