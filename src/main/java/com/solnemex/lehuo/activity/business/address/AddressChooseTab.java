/*
 * Hosts two tabs that both run AddressChooseActivity for the same merchant: the first tab passes
 * which=0 under the delivery-address label, and the second passes which=1 under the pick-up label.
 * onCreate builds both tabs and the custom title bar. A tab-change listener then recolours the two
 * indicator labels and shows the marker view under the selected one, through chooseAddress and
 * chooseRealStore. The title bar's left button just finishes the screen.
 */
package com.solnemex.lehuo.activity.business.address;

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

public class AddressChooseTab extends TabActivity{
	private ImageButton ib_titlebar_left;
	private ImageButton ib_titlebar_right;
	private TextView title_tv;
	private TextView tv_address;
	private TextView tv_real_store;
	private String merchantId;
	/**
	 * Marker views inside the two tab indicators; after a tab change, only the selected tab's
	 * marker is visible.
	 */
	View view1;
	View view2;

	/**
	 * Points at the most recently created tab screen. It is set in onCreate and cleared in
	 * onDestroy while it still points at that screen.
	 */
	public static AddressChooseTab instance = null;
	TabHost tabHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		merchantId = getIntent().getStringExtra("merchantId");
		// Must run before setContentView, because Android only accepts window features requested
		// before content is set; the title layout itself is attached later by setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		instance = this;
		LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
		// The first indicator uses the focused layout and the second the unfocused one, which sets
		// the starting look. The change listener is only attached after the tabs exist, so it does
		// not run for the initial selection.
		View tabIndView1 = inflater.inflate(R.layout.myorder_tab_item, null,false);
		View tabIndView2 = inflater.inflate(R.layout.myorder_tab_item_nofocus, null,false);

		tv_address = (TextView)tabIndView1.findViewById(R.id.tabview_tv);
		tv_real_store = (TextView)tabIndView2.findViewById(R.id.tabview_tv);
		view1 = tabIndView1.findViewById(R.id.view);
		view2 = tabIndView2.findViewById(R.id.view);
		
		tabHost = getTabHost();
		// Both tabs pass the same merchantId; only the which extra (0 here, 1 for TAB2) tells the
		// two AddressChooseActivity instances apart.
		tabHost.addTab(tabHost.newTabSpec("TAB1").setIndicator(tabIndView1).setContent(new Intent(this,
						AddressChooseActivity.class).putExtra("merchantId", merchantId).putExtra("which", 0)));
		tabHost.addTab(tabHost.newTabSpec("TAB2").setIndicator(tabIndView2).setContent(new Intent(this,
						AddressChooseActivity.class).putExtra("merchantId", merchantId).putExtra("which", 1)));		
		
		tv_address.setText("配送地址");
		tv_real_store.setText("自提地址");		
		
		setContentView(tabHost);
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				// Tab ids other than TAB1 and TAB2 leave both indicators unchanged.
				if ("TAB1".equals(tabId)) {
					chooseAddress(true);
					chooseRealStore(false);
				}else if("TAB2".equals(tabId)){
					chooseAddress(false);
					chooseRealStore(true);
				}
			}
		});
		
		// Attaches the custom title bar; the title text and buttons are looked up only after this,
		// since they live in that layout.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);

		title_tv = (TextView) findViewById(R.id.tv_title_text);
		title_tv.setText("添加地址");

		ib_titlebar_right = (ImageButton) findViewById(R.id.im_titlebar_right);
		ib_titlebar_right.setVisibility(View.GONE);

		ib_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		ib_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Clears the shared reference only if it still points here, so a newer instance created
		// before this one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** Highlights or resets the delivery address tab indicator. */
	private void chooseAddress(boolean isAdd) {
		if (isAdd) {
			tv_address.setTextColor(getResources().getColor(R.color.tab_text_color_red));
			view1.setVisibility(View.VISIBLE);
		} else {
			tv_address.setTextColor(getResources().getColor(R.color.tab_text_color_black));
			view1.setVisibility(View.GONE);
		}
	}
	/** Highlights or resets the pick-up store tab indicator. */
	private void chooseRealStore(boolean isAdd) {
		if (isAdd) {
			tv_real_store.setTextColor(getResources().getColor(R.color.tab_text_color_red));
			view2.setVisibility(View.VISIBLE);
		} else {
			tv_real_store.setTextColor(getResources().getColor(R.color.tab_text_color_black));
			view2.setVisibility(View.GONE);
		}
	}	
}
