/*
 * Hosts five tabs that each start ProductSeckillActivity with "which" set to 0 through 4, and
 * draws a custom title bar above them. The tab indicators are inflated from item layouts, and
 * their time and state labels are kept so that a tab change can recolor them: the chosen tab's
 * pair turns red and every other pair black. The title bar is installed after the content view,
 * using a window feature requested early in onCreate, and its left button closes the screen. A
 * static instance refers to the latest created host until that host is destroyed.
 */
package com.solnemex.lehuo.activity.business.product;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.solnemex.lehuo.R;

/**
 * 乐活秒杀Tab
 *
 */
@SuppressWarnings("deprecation")
public class ProductSeckillTab extends TabActivity {

	public static ProductSeckillTab instance = null;

	private TabHost tabHost;
	private ImageButton ib_titlebar_right, ib_titlebar_left;
	private TextView title_tv, tv_tab_seckill_time1, tv_tab_seckill_time2,
			tv_tab_seckill_time3, tv_tab_seckill_time4, tv_tab_seckill_time5,tv_tab_seckill_state1,tv_tab_seckill_state2,tv_tab_seckill_state3,tv_tab_seckill_state4,tv_tab_seckill_state5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, which is why this call comes
		// before setContentView below.
		requestWindowFeature(7);
		instance = this;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the first indicator uses the focused layout and the other four start from the
		// unfocused one, so Tab1's initial selected look comes from these layouts, not from the
		// color methods.
		View tabIndView1 = inflater.inflate(R.layout.tab_seckill_item, null,false);
		View tabIndView2 = inflater
				.inflate(R.layout.tab_seckill_item_nofocus, null, false);
		View tabIndView3 = inflater
				.inflate(R.layout.tab_seckill_item_nofocus, null, false);
		View tabIndView4 = inflater
				.inflate(R.layout.tab_seckill_item_nofocus, null, false);
		View tabIndView5 = inflater
				.inflate(R.layout.tab_seckill_item_nofocus, null, false);
		// Every indicator layout reuses the same ids, so the time and state views are looked up
		// inside each inflated view rather than through the activity.
		tv_tab_seckill_time1 = (TextView) tabIndView1
				.findViewById(R.id.tv_tab_seckill_time);
		tv_tab_seckill_time2 = (TextView) tabIndView2
				.findViewById(R.id.tv_tab_seckill_time);
		tv_tab_seckill_time3 = (TextView) tabIndView3
				.findViewById(R.id.tv_tab_seckill_time);
		tv_tab_seckill_time4 = (TextView) tabIndView4
				.findViewById(R.id.tv_tab_seckill_time);
		tv_tab_seckill_time5 = (TextView) tabIndView5
				.findViewById(R.id.tv_tab_seckill_time);
		
		tv_tab_seckill_state1 = (TextView) tabIndView1
				.findViewById(R.id.tv_tab_seckill_state);
		tv_tab_seckill_state2 = (TextView) tabIndView2
				.findViewById(R.id.tv_tab_seckill_state);
		tv_tab_seckill_state3 = (TextView) tabIndView3
				.findViewById(R.id.tv_tab_seckill_state);
		tv_tab_seckill_state4 = (TextView) tabIndView4
				.findViewById(R.id.tv_tab_seckill_state);
		tv_tab_seckill_state5 = (TextView) tabIndView5
				.findViewById(R.id.tv_tab_seckill_state);

		tabHost = getTabHost();

		// 每个tab对应的intent对象
		tabHost.addTab(tabHost
				.newTabSpec("Tab1")
				.setIndicator(tabIndView1)
				.setContent(
						new Intent(this, ProductSeckillActivity.class).putExtra(
								"which", 0)));
		tabHost.addTab(tabHost
				.newTabSpec("Tab2")
				.setIndicator(tabIndView2)
				.setContent(
						new Intent(this, ProductSeckillActivity.class).putExtra(
								"which", 1)));
		tabHost.addTab(tabHost
				.newTabSpec("Tab3")
				.setIndicator(tabIndView3)
				.setContent(
						new Intent(this, ProductSeckillActivity.class).putExtra(
								"which", 2)));
		tabHost.addTab(tabHost
				.newTabSpec("Tab4")
				.setIndicator(tabIndView4)
				.setContent(
						new Intent(this, ProductSeckillActivity.class).putExtra(
								"which", 3)));
		tabHost.addTab(tabHost
				.newTabSpec("Tab5")
				.setIndicator(tabIndView5)
				.setContent(
						new Intent(this, ProductSeckillActivity.class).putExtra(
								"which", 4)));

		this.setContentView(tabHost);

		// Registered after the tabs are added, so making Tab1 the first current tab does not reach
		// it; the listener runs only on later changes.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Each case marks exactly one tab as selected and the other four as unselected, so
				// whichever pair was red before is reset to black.
				switch (tabId) {
				case "Tab1":
					tab1Click(true);
					tab2Click(false);
					tab3Click(false);
					tab4Click(false);
					tab5Click(false);
					break;
				case "Tab2":
					tab1Click(false);
					tab2Click(true);
					tab3Click(false);
					tab4Click(false);
					tab5Click(false);
					break;
				case "Tab3":
					tab1Click(false);
					tab2Click(false);
					tab3Click(true);
					tab4Click(false);
					tab5Click(false);
					break;
				case "Tab4":
					tab1Click(false);
					tab2Click(false);
					tab3Click(false);
					tab4Click(true);
					tab5Click(false);
					break;
				case "Tab5":
					tab1Click(false);
					tab2Click(false);
					tab3Click(false);
					tab4Click(false);
					tab5Click(true);
					break;
				// Tags other than Tab1 to Tab5 leave all the colors as they are.
				default:
					break;
				}
			}
		});

		// This runs after setContentView, and the title views below can only be looked up once the
		// titlebar layout has been placed.
		getWindow()
				.setFeatureInt(
						android.view.Window.FEATURE_CUSTOM_TITLE,
						R.layout.titlebar);
		title_tv = (TextView) findViewById(R.id.tv_title_text);
		title_tv.setText("乐活秒杀");
		ib_titlebar_right = (ImageButton) findViewById(R.id.im_titlebar_right);
		ib_titlebar_right.setVisibility(View.GONE);
		ib_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		ib_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Sets both labels of tab 1 to red when it is selected and to black otherwise; tab2Click to
	 * tab5Click do the same for their own tabs.
	 */
	private void tab1Click(boolean clicked) {
		if (clicked) {
			tv_tab_seckill_time1.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
			tv_tab_seckill_state1.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
		} else {
			tv_tab_seckill_time1.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
			tv_tab_seckill_state1.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
		}
	}

	private void tab2Click(boolean clicked) {
		if (clicked) {
			tv_tab_seckill_time2.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
			tv_tab_seckill_state2.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
		} else {
			tv_tab_seckill_time2.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
			tv_tab_seckill_state2.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
		}
	}

	private void tab3Click(boolean clicked) {
		if (clicked) {
			tv_tab_seckill_time3.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
			tv_tab_seckill_state3.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
		} else {
			tv_tab_seckill_time3.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
			tv_tab_seckill_state3.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
		}
	}

	private void tab4Click(boolean clicked) {
		if (clicked) {
			tv_tab_seckill_time4.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
			tv_tab_seckill_state4.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
		} else {
			tv_tab_seckill_time4.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
			tv_tab_seckill_state4.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
		}
	}

	private void tab5Click(boolean clicked) {
		if (clicked) {
			tv_tab_seckill_time5.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
			tv_tab_seckill_state5.setTextColor(getResources().getColor(
					R.color.tab_text_color_red));
		} else {
			tv_tab_seckill_time5.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
			tv_tab_seckill_state5.setTextColor(getResources().getColor(
					R.color.tab_text_color_black));
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still refers to this host, so a newer host's reference survives when
		// an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
