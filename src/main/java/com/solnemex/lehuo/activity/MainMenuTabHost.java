/*
 * Builds the app's five-tab bottom navigation. Each tab gets an inflated indicator view with a
 * label set here, and its content is an activity started from an Intent: a home screen, three tabs
 * that share one web-page activity and differ only by a URL string resource, and a "mine" screen.
 * A tab-change listener restyles all five labels so that only the selected one shows its
 * highlighted icon and colour. The Back key works through three steps in order: return to the
 * first tab, close the reside layout if it is open, then ask to confirm exit.
 */
package com.solnemex.lehuo.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.anewlehuo.MineActivity;
import com.solnemex.lehuo.activity.home.HomeActivity;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.view.ultraideal.ResideLayout;

public class MainMenuTabHost extends TabActivity {

	/**
	 * Set in onCreate to the activity being created so that other code can reach it. Nothing here
	 * clears it.
	 */
	public static MainMenuTabHost instance = null;

	TabHost tabHost;
	/**
	 * Indicator views for tabs 1 to 5 in order. Each layout must contain a TextView with id
	 * tabview_tv, or the lookups below return null.
	 */
	View tabIndView1, tabIndView2, tabIndView3, tabIndView4, tabIndView5;
	/**
	 * Labels taken from those indicator views. The *_click helpers change their top icon and text
	 * colour.
	 */
	TextView home_tv, lehuo_tv, quanzi_tv, shopping_tv, wode_tv;

	private ResideLayout _resideView;
	private MessageDialog _exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// These are inflated without a parent because the TabHost attaches them itself when each
		// tab is added.
		tabIndView1 = inflater.inflate(R.layout.mainmenu_tabview_home, null, false);
		tabIndView2 = inflater.inflate(R.layout.mainmenu_tabview_lehuo, null, false);
		tabIndView3 = inflater.inflate(R.layout.mainmenu_tabview_quanzi, null, false);
		tabIndView4 = inflater.inflate(R.layout.mainmenu_tabview_shopping_cart, null, false);
		tabIndView5 = inflater.inflate(R.layout.mainmenu_tabview_me, null, false);

		home_tv = (TextView) tabIndView1.findViewById(R.id.tabview_tv);
		lehuo_tv = (TextView) tabIndView2.findViewById(R.id.tabview_tv);
		quanzi_tv = (TextView) tabIndView3.findViewById(R.id.tabview_tv);
		shopping_tv = (TextView) tabIndView4.findViewById(R.id.tabview_tv);
		wode_tv = (TextView) tabIndView5.findViewById(R.id.tabview_tv);

		home_tv.setText("主页");
		lehuo_tv.setText("乐活");
		quanzi_tv.setText("乐趣");
		shopping_tv.setText("活动");
		wode_tv.setText("我的");

		tabHost = getTabHost();
		// The ids "Tab1" to "Tab5" are the keys the change listener matches. If an id is renamed
		// here but not there, that tab's label is never restyled.
		tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator(tabIndView1)
				.setContent(new Intent(this, HomeActivity.class)));
		// The url, fromMain and jumpNew extras are the only difference from tabs 3 and 4, which
		// launch the same activity class with another page string.
		tabHost.addTab(tabHost
				.newTabSpec("Tab2")
				.setIndicator(tabIndView2)
				.setContent(
						new Intent(this, ViewPagerWebViewActivity.class).putExtra("url",
								getString(R.string.page_lehuo)).putExtra("fromMain", true)
								.putExtra("jumpNew", true)));
		tabHost.addTab(tabHost
				.newTabSpec("Tab3")
				.setIndicator(tabIndView3)
				.setContent(
						new Intent(this, ViewPagerWebViewActivity.class).putExtra("url",
								getString(R.string.page_lequ)).putExtra("fromMain", true)
								.putExtra("jumpNew", true)));
		tabHost.addTab(tabHost
				.newTabSpec("Tab4")
				.setIndicator(tabIndView4)
				.setContent(
						new Intent(this, ViewPagerWebViewActivity.class).putExtra("url",
								getString(R.string.page_campaign)).putExtra("fromMain", true)
								.putExtra("jumpNew", true)));
		tabHost.addTab(tabHost.newTabSpec("Tab5").setIndicator(tabIndView5)
				.setContent(new Intent(this, MineActivity.class)));
		// Raises the tab strip above the tab content in drawing order so the content cannot cover
		// it.
		tabHost.getTabWidget().bringToFront();
		setContentView(tabHost);

		// The listener is attached after all tabs are added, so selecting the first tab during
		// creation does not trigger it. Until the first switch, the labels keep the look their
		// layouts define.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Each branch highlights exactly one label and dims the other four. An id not
				// listed here changes nothing.
				if ("Tab1".equals(tabId)) {
					home_click(true);
					lehuo_click(false);
					quanzi_click(false);
					guanzhu_click(false);
					wode_click(false);
				} else if ("Tab2".equals(tabId)) {
					home_click(false);
					lehuo_click(true);
					quanzi_click(false);
					guanzhu_click(false);
					wode_click(false);
				} else if ("Tab3".equals(tabId)) {
					home_click(false);
					lehuo_click(false);
					quanzi_click(true);
					guanzhu_click(false);
					wode_click(false);
				} else if ("Tab4".equals(tabId)) {
					home_click(false);
					lehuo_click(false);
					quanzi_click(false);
					guanzhu_click(true);
					wode_click(false);
				} else if ("Tab5".equals(tabId)) {
					home_click(false);
					lehuo_click(false);
					quanzi_click(false);
					guanzhu_click(false);
					wode_click(true);
				}
			}
		});

	}

	/**
	 * Same pattern as the four helpers below. True puts the "01" icon above the text and uses
	 * main_blue; false puts the "02" icon and grey rgb(150,150,150). The second argument of
	 * setCompoundDrawablesWithIntrinsicBounds is the top position, and 0 means no drawable.
	 */
	private void home_click(boolean flag) {
		if (flag) {
			home_tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_home01, 0, 0);
			home_tv.setTextColor(getResources().getColor(R.color.main_blue));
		} else {
			home_tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_home02, 0, 0);
			home_tv.setTextColor(Color.rgb(150, 150, 150));
		}
	}

	private void lehuo_click(boolean flag) {
		if (flag) {
			lehuo_tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_lehuo01, 0, 0);
			lehuo_tv.setTextColor(getResources().getColor(R.color.main_blue));
		} else {
			lehuo_tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_lehuo02, 0, 0);
			lehuo_tv.setTextColor(Color.rgb(150, 150, 150));
		}
	}

	private void quanzi_click(boolean flag) {
		if (flag) {
			quanzi_tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_quanzi01, 0, 0);
			quanzi_tv.setTextColor(getResources().getColor(R.color.main_blue));
		} else {
			quanzi_tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_quanzi02, 0, 0);
			quanzi_tv.setTextColor(Color.rgb(150, 150, 150));
		}
	}

	/**
	 * Styles the fourth tab's label (shopping_tv) using the guanzhu icons.
	 */
	private void guanzhu_click(boolean flag) {
		if (flag) {
			shopping_tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_guanzhu01, 0, 0);
			shopping_tv.setTextColor(getResources().getColor(R.color.main_blue));
		} else {
			shopping_tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_guanzhu02, 0, 0);
			shopping_tv.setTextColor(Color.rgb(150, 150, 150));
		}
	}

	private void wode_click(boolean flag) {
		if (flag) {
			wode_tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_wode01, 0, 0);
			wode_tv.setTextColor(getResources().getColor(R.color.main_blue));
		} else {
			wode_tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_wode02, 0, 0);
			wode_tv.setTextColor(Color.rgb(150, 150, 150));
		}
	}

	/**
	 * 显示确认退出对话框
	 */
	private void showConfirmExitDialog() {
		// Receives the previous dialog before the field is replaced. On the first call it is null.
		BaseDialog.prepare(_exitDialog);
		// dialog_body_exit is used as a format pattern, with the app name as its single argument.
		String msg = String.format(getString(R.string.dialog_body_exit), getString(R.string.app_name));
		_exitDialog = new MessageDialog(this, msg);
		_exitDialog.setConfirmButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before finish so its window is gone before the activity
				// closes.
				_exitDialog.dismiss();
				finish();
			}
		});
		_exitDialog.setCancelButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_exitDialog.dismiss();
			}
		});
		_exitDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (true) in every branch. Other keys get the default handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Order matters. On tab 3, the first Back switches to home. The next Back closes the
			// reside layout if it is open, and only after that shows the exit dialog.
			if (tabHost.getCurrentTab() != 0) {
				tabHost.setCurrentTab(0);
			} else if (_resideView != null && _resideView.isOpened()) {
				_resideView.close();
			} else {
				showConfirmExitDialog();
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

}
