/*
 * Shows the user's orders as four tabs, each hosting an OrderListActivity started with a "which"
 * extra of 1, 2, 3 or 0. Each tab indicator is an inflated view with a label and an underline
 * view. The tab-change listener restyles them so only the current tab has red text and a visible
 * underline. A custom title bar gives the heading and a back button that finishes the activity.
 * The "skipType" extra picks the starting tab, and the static instance field exposes the live
 * activity to other code.
 */
package com.solnemex.lehuo.activity.me.order;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.solnemex.lehuo.R;

public class OrdersTab extends TabActivity {

	/**
	 * Assigned in onCreate, so it refers to the most recently created instance until that one is
	 * destroyed.
	 */
	public static OrdersTab instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			
		// The extra is read before super.onCreate. A missing value becomes "all", so the string
		// switch at the end never receives null, which would throw.
		saleType = getIntent().getStringExtra("skipType");
		if(saleType == null){
			saleType = "all";
		}
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView adds content. The title layout
		// itself is installed later by setFeatureInt.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		instance = this;
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the first indicator starts with the focused layout. The first tab added becomes
		// current by default, and the change listener is registered after the tabs are added, so
		// it does not restyle that tab at startup.
		View tabIndView1 = inflater.inflate(R.layout.myorder_tab_item, null, false);
		View tabIndView2 = inflater.inflate(R.layout.myorder_tab_item_nofocus, null, false);
		View tabIndView3 = inflater.inflate(R.layout.myorder_tab_item_nofocus, null, false);
		View tabIndView4 = inflater.inflate(R.layout.myorder_tab_item_nofocus, null, false);

		// Label and underline views are kept in fields so the listener can restyle them after
		// onCreate returns.
		daifukuan_tv = (TextView) tabIndView1.findViewById(R.id.tabview_tv);
		daishouhuo_tv = (TextView) tabIndView2.findViewById(R.id.tabview_tv);
		daipingjia_tv = (TextView) tabIndView3.findViewById(R.id.tabview_tv);
		all_tv = (TextView) tabIndView4.findViewById(R.id.tabview_tv);

		view1 = tabIndView1.findViewById(R.id.view);
		view2 = tabIndView2.findViewById(R.id.view);
		view3 = tabIndView3.findViewById(R.id.view);
		view4 = tabIndView4.findViewById(R.id.view);

		daifukuan_tv.setText("待付款");
		daishouhuo_tv.setText("待收货");
		daipingjia_tv.setText("已完成");
		all_tv.setText("全部");

		tabHost = getTabHost();
		
		// The tags "Tab1" to "Tab4" must stay in step with the listener's checks and the
		// starting-tab switch below.
		TabSpec orderDaifukuan = tabHost
				.newTabSpec("Tab1")
				.setIndicator(tabIndView1)
				.setContent(new Intent(this, OrderListActivity.class).putExtra("which", 1));
		TabSpec orderDaishouhuo = tabHost
				.newTabSpec("Tab2")
				.setIndicator(tabIndView2)
				.setContent(new Intent(this, OrderListActivity.class).putExtra("which", 2));
		TabSpec orderDaipingjia = tabHost
				.newTabSpec("Tab3")
				.setIndicator(tabIndView3)
				.setContent(new Intent(this, OrderListActivity.class).putExtra("which", 3));
		TabSpec orderAll = tabHost
				.newTabSpec("Tab4")
				.setIndicator(tabIndView4)
				.setContent(new Intent(this, OrderListActivity.class).putExtra("which", 0));
		
		tabHost.addTab(orderDaifukuan);
		tabHost.addTab(orderDaishouhuo);
		tabHost.addTab(orderDaipingjia);
		tabHost.addTab(orderAll);
		
		setContentView(tabHost);
		// Example: switching to "Tab2" turns its label red and shows its underline, while the
		// other three go black with underlines gone. Any tag other than Tab1 to Tab3 falls through
		// and selects the last tab.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if ("Tab1".equals(tabId)) {
					daifukuan_click(true);
					daishouhuo_click(false);
					daipingjia_click(false);
					all_click(false);
					return;
				}
				if ("Tab2".equals(tabId)) {
					daifukuan_click(false);
					daishouhuo_click(true);
					daipingjia_click(false);
					all_click(false);
					return;
				}
				if ("Tab3".equals(tabId)) {
					daifukuan_click(false);
					daishouhuo_click(false);
					daipingjia_click(true);
					all_click(false);
					return;
				}
				
				daifukuan_click(false);
				daishouhuo_click(false);
				daipingjia_click(false);
				all_click(true);
			}
		});
		
		// Installs the title layout; the findViewById calls for title views below depend on this
		// having run first.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);

		title_tv = (TextView) findViewById(R.id.tv_title_text);
		title_tv.setText("我的订单");
		im_titlebar_right = (ImageButton) findViewById(R.id.im_titlebar_right);
		im_titlebar_right.setVisibility(View.GONE);
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// "orderWaitPay", "orderWaitReceive" and "orderWaitComment" select Tab1 to Tab3. Any other
		// value, including the default "all", leaves the first tab current. Selecting Tab2 or Tab3
		// here fires the listener, which moves the red styling off the first tab.
		switch (saleType) {
		case "orderWaitPay":
			tabHost.setCurrentTabByTag("Tab1");
			break;
		case "orderWaitReceive":
			tabHost.setCurrentTabByTag("Tab2");
			break;
		case "orderWaitComment":
			tabHost.setCurrentTabByTag("Tab3");
			break;
		}
	}
	TabHost tabHost;
	// 申明文本控件
	TextView daifukuan_tv;
	TextView daishouhuo_tv;
	TextView daipingjia_tv;
	TextView all_tv;
	// 申明下划线view
	View view1;
	View view2;
	View view3;
	View view4;

	// 申明tab的各个item
	View tabIndView1;
	View tabIndView2;
	View tabIndView3;
	View tabIndView4;
	TextView title_tv;
	ImageButton im_titlebar_left;
	ImageButton im_titlebar_right;

	/**
	 * Selected means red text and a visible underline; deselected means black text and an
	 * underline removed from layout with GONE. The four helpers differ only in which label and
	 * underline they touch.
	 */
	private void daifukuan_click(boolean isSelected) {
		if (isSelected) {
			daifukuan_tv.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
			view1.setVisibility(View.VISIBLE);
		} else {
			daifukuan_tv.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
			view1.setVisibility(View.GONE);
		}
	}

	private void daishouhuo_click(boolean isSelected) {
		if (isSelected) {
			daishouhuo_tv.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
			view2.setVisibility(View.VISIBLE);
		} else {
			daishouhuo_tv.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
			view2.setVisibility(View.GONE);
		}
	}

	private void daipingjia_click(boolean isSelected) {
		if (isSelected) {
			daipingjia_tv.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
			view3.setVisibility(View.VISIBLE);
		} else {
			daipingjia_tv.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
			view3.setVisibility(View.GONE);
		}
	}

	private void all_click(boolean isSelected) {
		if (isSelected) {
			all_tv.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
			view4.setVisibility(View.VISIBLE);
		} else {
			all_tv.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
			view4.setVisibility(View.GONE);
		}
	}

	private String saleType;

	@Override
	protected void onDestroy() {
		// Clears the field only when it still points at this activity, so a newer OrdersTab that
		// has since replaced it is not lost when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
