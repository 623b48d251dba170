/*
 * Hosts the store's order lists as four tabs of a TabActivity. Each tab runs MyStore_Orderlist
 * with a different "which" code and FLAG_ACTIVITY_CLEAR_TOP. onCreate requests a custom title
 * feature, builds one indicator view per tab, adds the tabs, and only then sets up the title bar.
 * A tab-change listener recolours the four indicators so only the current one is highlighted. A
 * public static instance field gives other code a reference to the live activity and is cleared on
 * destroy.
 */
package com.solnemex.lehuo.activity.me.mystore;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.solnemex.lehuo.R;

// 订单管理
public class MyStore_OrderTab extends TabActivity {

	/**
	 * Set to the latest created instance in onCreate; cleared in onDestroy if it is still this one.
	 */
	public static MyStore_OrderTab instance = null;// 拿到这个界面

	ImageButton im_titlebar_right, im_titlebar_left;
	TextView daifukuan_tv, daishouhuo_tv, daipingjia_tv, all_tv, title_tv;
	View view1, view2, view3, view4;
	TabHost tabHost;
	View tabIndView1, tabIndView2, tabIndView3, tabIndView4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before any content is set. setFeatureInt can install the
		// custom title layout only after setContentView, which is why the title views are looked
		// up last.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		instance = this;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the first tab inflates myorder_tab_item, and the other three use the nofocus
		// variant, so the first tab, which is selected at startup, looks highlighted before the
		// listener has ever run.
		View tabIndView1 = inflater.inflate(R.layout.myorder_tab_item, null, false);
		View tabIndView2 = inflater.inflate(R.layout.myorder_tab_item_nofocus, null,
				false);
		View tabIndView3 = inflater.inflate(R.layout.myorder_tab_item_nofocus, null,
				false);
		View tabIndView4 = inflater.inflate(R.layout.myorder_tab_item_nofocus, null,
				false);

		daifukuan_tv = (TextView) tabIndView1.findViewById(R.id.tabview_tv);
		daishouhuo_tv = (TextView) tabIndView2.findViewById(R.id.tabview_tv);
		daipingjia_tv = (TextView) tabIndView3.findViewById(R.id.tabview_tv);
		all_tv = (TextView) tabIndView4.findViewById(R.id.tabview_tv);
		view1 = tabIndView1.findViewById(R.id.view);
		view2 = tabIndView2.findViewById(R.id.view);
		view3 = tabIndView3.findViewById(R.id.view);
		view4 = tabIndView4.findViewById(R.id.view);
		daifukuan_tv.setText("待确认");
		daishouhuo_tv.setText("待发货");
		daipingjia_tv.setText("发货中");
		all_tv.setText("已完毕");

		// Each tab's intent carries its own "which" code ("02", "04", "05", "06").
		// MyStore_Orderlist reads this code and passes it to its load task to choose which orders
		// it shows.
		tabHost = getTabHost();
		tabHost.addTab(tabHost
				.newTabSpec("Tab1")
				.setIndicator(tabIndView1)
				.setContent(
						new Intent(this, MyStore_Orderlist.class)
								.putExtra("which", "02").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost
				.newTabSpec("Tab2")
				.setIndicator(tabIndView2)
				.setContent(
						new Intent(this, MyStore_Orderlist.class)
								.putExtra("which", "04").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost
				.newTabSpec("Tab3")
				.setIndicator(tabIndView3)
				.setContent(
						new Intent(this, MyStore_Orderlist.class)
								.putExtra("which", "05").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost
				.newTabSpec("Tab4")
				.setIndicator(tabIndView4)
				.setContent(
						new Intent(this, MyStore_Orderlist.class)
								.putExtra("which", "06").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		// The TabHost itself becomes the content view, so the activity's window holds only the
		// tabs beneath the custom title.
		setContentView(tabHost);
		// Any tab id other than Tab1 to Tab3 falls to the last branch, and with the four tabs
		// added above that is only Tab4. For example, choosing Tab3 calls daipingjia_click(true)
		// and the other three helpers with false, leaving exactly one indicator highlighted.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				if ("Tab1".equals(tabId)) {
					daifukuan_click(true);
					daishouhuo_click(false);
					daipingjia_click(false);
					all_click(false);

				} else if ("Tab2".equals(tabId)) {
					daifukuan_click(false);
					daishouhuo_click(true);
					daipingjia_click(false);
					all_click(false);

				} else if ("Tab3".equals(tabId)) {
					daifukuan_click(false);
					daishouhuo_click(false);
					daipingjia_click(true);
					all_click(false);

				} else {
					daifukuan_click(false);
					daishouhuo_click(false);
					daipingjia_click(false);
					all_click(true);
				}
			}
		});

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		title_tv = (TextView) findViewById(R.id.tv_title_text);
		title_tv.setText("订单管理");

		im_titlebar_right = (ImageButton) findViewById(R.id.im_titlebar_right);
		im_titlebar_right.setVisibility(View.GONE);
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Because of this check, an older instance that is destroyed after a newer one was created
		// cannot clear the newer one's reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * All four helpers share one pattern: true sets the accent colour rgb(43, 202, 209) and shows
	 * the tab's marker view, and false sets grey rgb(150, 150, 150) and hides the marker with
	 * GONE.
	 */
	private void daifukuan_click(boolean isover) {
		if (isover) {
			daifukuan_tv.setTextColor(Color.rgb(43, 202, 209));
			view1.setVisibility(View.VISIBLE);
		} else {
			daifukuan_tv.setTextColor(Color.rgb(150, 150, 150));
			view1.setVisibility(View.GONE);
		}
	}

	private void daishouhuo_click(boolean isover) {
		if (isover) {
			daishouhuo_tv.setTextColor(Color.rgb(43, 202, 209));
			view2.setVisibility(View.VISIBLE);
		} else {
			daishouhuo_tv.setTextColor(Color.rgb(150, 150, 150));
			view2.setVisibility(View.GONE);
		}
	}

	private void daipingjia_click(boolean isover) {
		if (isover) {
			daipingjia_tv.setTextColor(Color.rgb(43, 202, 209));
			view3.setVisibility(View.VISIBLE);
		} else {
			daipingjia_tv.setTextColor(Color.rgb(150, 150, 150));
			view3.setVisibility(View.GONE);
		}
	}

	private void all_click(boolean isover) {
		if (isover) {
			all_tv.setTextColor(Color.rgb(43, 202, 209));
			view4.setVisibility(View.VISIBLE);
		} else {
			all_tv.setTextColor(Color.rgb(150, 150, 150));
			view4.setVisibility(View.GONE);
		}
	}

}
