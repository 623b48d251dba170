/*
 * The activity shows the user's profile area: an avatar and a name line (the saved phone number
 * when logged in, a login prompt otherwise), four order-status tabs and a grid of shortcut tiles.
 * onCreate binds every view to one shared click listener, which routes each tap by view id to a
 * profile, login, settings, web page, placeholder or QR-code screen. onResume reloads the avatar
 * and name only while App.mine_needrefresh is set, then clears that flag. A main-looper handler is
 * kept both per instance and in a static field, and onDestroy detaches it.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.InDevelopingActivity;
import com.solnemex.lehuo.activity.ViewPagerWebViewActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.ultraideal.CircularImage;

public class MineActivity extends BaseActivity {

	CircularImage avatar_iv;// 头像
	ImageView setting_btn;// 设置
	TextView name_tv;// 姓名或登录注册提示

	TextView tabview_tv1, tabview_tv2, tabview_tv3, tabview_tv4, count_tv1,
			count_tv2, count_tv3, count_tv4;// 待付款 待收货 已完成 全部 的文字及数字
	LinearLayout gwc_ll, hd_ll, tg_ll, jf_ll, jc_ll, yf_ll, sc_ll, ewm_ll;// 购物车
																			// 活动
																			// 团购
																			// 积分
																			// 检查
																			// 药方
																			// 收藏
																			// 二维码
	WaitingDialog waitingDialog;

	AlertDialog alertDialog;

	/**
	 * Static, so it is shared by every instance and holds the handler of whichever instance ran
	 * onCreate last.
	 */
	private static Handler messageHandler;

	/**
	 * Per-instance reference, which lets onDestroy tell whether the static field still points at
	 * this instance's handler.
	 */
	private Handler ownHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and styles the parent activity's window, not this one, so the
		// activity is expected to be embedded in a parent.
		immerTitle();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine);

		waitingDialog = new WaitingDialog(MineActivity.this);
		setting_btn = (ImageView) findViewById(R.id.setting_btn);
		avatar_iv = (CircularImage) findViewById(R.id.avatar_iv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		tabview_tv1 = (TextView) findViewById(R.id.tabview_tv1);
		tabview_tv2 = (TextView) findViewById(R.id.tabview_tv2);
		tabview_tv3 = (TextView) findViewById(R.id.tabview_tv3);
		tabview_tv4 = (TextView) findViewById(R.id.tabview_tv4);
		count_tv1 = (TextView) findViewById(R.id.count_tv1);
		count_tv2 = (TextView) findViewById(R.id.count_tv2);
		count_tv3 = (TextView) findViewById(R.id.count_tv3);
		count_tv4 = (TextView) findViewById(R.id.count_tv4);
		gwc_ll = (LinearLayout) findViewById(R.id.gwc_ll);
		hd_ll = (LinearLayout) findViewById(R.id.hd_ll);
		tg_ll = (LinearLayout) findViewById(R.id.tg_ll);
		jf_ll = (LinearLayout) findViewById(R.id.jf_ll);
		jc_ll = (LinearLayout) findViewById(R.id.jc_ll);
		yf_ll = (LinearLayout) findViewById(R.id.yf_ll);
		sc_ll = (LinearLayout) findViewById(R.id.sc_ll);
		ewm_ll = (LinearLayout) findViewById(R.id.ewm_ll);

		setting_btn.setOnClickListener(listener);
		avatar_iv.setOnClickListener(listener);
		name_tv.setOnClickListener(listener);
		tabview_tv1.setOnClickListener(listener);
		tabview_tv2.setOnClickListener(listener);
		tabview_tv3.setOnClickListener(listener);
		tabview_tv4.setOnClickListener(listener);
		gwc_ll.setOnClickListener(listener);
		hd_ll.setOnClickListener(listener);
		tg_ll.setOnClickListener(listener);
		jf_ll.setOnClickListener(listener);
		jc_ll.setOnClickListener(listener);
		yf_ll.setOnClickListener(listener);
		sc_ll.setOnClickListener(listener);
		ewm_ll.setOnClickListener(listener);

		// The header's first state comes from the login flag; when logged in, Glide's error
		// drawable falls back to the default avatar if the saved avatar cannot be loaded.
		if (AppPreferences.loadUserIsLogin()) {
			Glide.with(getApplicationContext()).load(AppPreferences.loadUserAvatar()).error(R.drawable.my_touxiang).into(avatar_iv);
			name_tv.setText(AppPreferences.loadUserPhone());
		} else {
			Glide.with(getApplicationContext()).load(R.drawable.my_touxiang).into(avatar_iv);
			name_tv.setText("点击登录");
		}
		// Binding to the main looper makes handleMessage run on the UI thread, which the toast it
		// shows needs.
		Looper looper = Looper.getMainLooper();
		ownHandler = new MessageHandler(looper);
		messageHandler = ownHandler;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The header is redrawn only while the flag is set, and the flag is reset afterwards so
		// later resumes skip the reload; the saved avatar is requested whatever the login state,
		// with the same default-avatar fallback.
		if(App.mine_needrefresh){
			Glide.with(getApplicationContext()).load(AppPreferences.loadUserAvatar()).error(R.drawable.my_touxiang).into(avatar_iv);
			if (AppPreferences.loadUserIsLogin()) {
				name_tv.setText(AppPreferences.loadUserPhone());
			} else {
				name_tv.setText("点击登录");
			}
			App.mine_needrefresh = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending message and posted runnable, so none is handled after
		// the activity is gone.
		if (ownHandler != null) {
			ownHandler.removeCallbacksAndMessages(null);
		}
		// If a newer instance has already replaced the static reference, it is left untouched;
		// only this instance's own handler is cleared.
		if (messageHandler == ownHandler) {
			messageHandler = null;
		}
		super.onDestroy();
	}

	class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Only code 9 has an effect, a toast saying the returned data was wrong; any other
			// code is ignored.
			switch (msg.what) {
			case 9:// 返回数据错误
				ToastUtils.show(getString(R.string.backdataerror));
				break;


			default:
				break;
			}
		}
	}

	/**
	 * One listener serves every clickable view and picks its action from the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The name line and the avatar behave the same: logged in opens MyInfo, otherwise
			// Login_New.
			case R.id.name_tv:
				if (AppPreferences.loadUserIsLogin()) {
					startActivity(new Intent(MineActivity.this, MyInfo.class));
				} else {
					startActivity(new Intent(MineActivity.this, Login_New.class));
				}
				break;
			case R.id.avatar_iv:
				if (AppPreferences.loadUserIsLogin()) {
					startActivity(new Intent(MineActivity.this, MyInfo.class));
				} else {
					startActivity(new Intent(MineActivity.this, Login_New.class));
				}
				break;
			case R.id.setting_btn:
				startActivity(new Intent(MineActivity.this, Setting_New.class));
				break;
			// The four tabs and the next three tiles open ViewPagerWebViewActivity, passing a page
			// address from a string resource as the "url" extra.
			case R.id.tabview_tv1:// 待付款
				startActivity(new Intent(MineActivity.this, ViewPagerWebViewActivity.class).putExtra("url", getString(R.string.page_daishoukuan)));
				break;
			case R.id.tabview_tv2:// 待收货
				startActivity(new Intent(MineActivity.this, ViewPagerWebViewActivity.class).putExtra("url", getString(R.string.page_daishouhuo)));
				break;
			case R.id.tabview_tv3:// 已完成
				startActivity(new Intent(MineActivity.this, ViewPagerWebViewActivity.class).putExtra("url", getString(R.string.page_yiwancheng)));
				break;
			case R.id.tabview_tv4:// 全部
				startActivity(new Intent(MineActivity.this, ViewPagerWebViewActivity.class).putExtra("url", getString(R.string.page_quanbu)));
				break;
			case R.id.gwc_ll:// 购物车
				startActivity(new Intent(MineActivity.this, ViewPagerWebViewActivity.class).putExtra("url", getString(R.string.page_shoppingcar)));
				break;
			case R.id.hd_ll:// 乐活活动
				startActivity(new Intent(MineActivity.this, ViewPagerWebViewActivity.class).putExtra("url", getString(R.string.page_campaign)));
				break;
			case R.id.tg_ll:// 乐活团购
				startActivity(new Intent(MineActivity.this, ViewPagerWebViewActivity.class).putExtra("url", getString(R.string.page_groupbuying)));
				break;
				
			// These four tiles open InDevelopingActivity with the tile's label as the "title"
			// extra.
			case R.id.jf_ll:
				startActivity(new Intent(MineActivity.this, InDevelopingActivity.class).putExtra("title", "积分"));
				break;
			case R.id.jc_ll:
				startActivity(new Intent(MineActivity.this, InDevelopingActivity.class).putExtra("title", "检查"));
				break;
			case R.id.yf_ll:
				startActivity(new Intent(MineActivity.this, InDevelopingActivity.class).putExtra("title", "药方"));
				break;
			case R.id.sc_ll:
				startActivity(new Intent(MineActivity.this, InDevelopingActivity.class).putExtra("title", "收藏"));
				break;
			case R.id.ewm_ll:
				startActivity(new Intent(MineActivity.this, MyQrcode.class));
				break;
			default:
				break;
			}
		}
	};
	private void immerTitle() {
        // On KitKat (API 19) only this block runs, leaving a translucent status bar.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
        	getParent().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //设置透明状态栏
        }
        
        // On Lollipop (API 21) and later both blocks run: the translucent flag set just above is
        // cleared again, content is laid out behind the status bar, and the bar is drawn
        // transparent by the window itself.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
        	Window window = getParent().getWindow();
        	
        	//取消透明状态栏
        	window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
        	window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        	
        	//设置状态栏颜色
        	window.setStatusBarColor(Color.TRANSPARENT);	
        }
    }
}
