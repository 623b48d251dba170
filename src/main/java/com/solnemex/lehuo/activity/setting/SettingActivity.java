/*
 * Builds the settings screen. Each row either opens another settings screen or runs an action, and
 * the account rows are swapped for a single login row when nobody is logged in. onCreate wires the
 * views in initView before creating the two TaskArchon runners in initTask. One runner checks the
 * version silently and the other asks for confirmation before logging out. onResume refreshes the
 * login and binding rows and recomputes the cache size. The cache row's state is an Integer tag on
 * _textCache (0 not computed, 1 computing, 2 computed, 3 clearing), which the row's click handler,
 * computeCache and recycleCache all read and write to keep only one cache task running at a time.
 */
package com.solnemex.lehuo.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.TabViewActivity;
import com.solnemex.lehuo.application.AppCache;
import com.solnemex.lehuo.application.AppSettings;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.application.AppWeiXin;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.archon.TaskArchon.OnLoadedListener;
import com.solnemex.lehuo.asynctask.base.BaseListener;
import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.base.SampleAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.event.SampleEvent;
import com.solnemex.lehuo.asynctask.me.setting.SettingUpdateAsyncTask;
import com.solnemex.lehuo.asynctask.user.UserUpdateImproveAsyncTask;
import com.solnemex.lehuo.model.SettingUpdateModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;

/**
 * 设置界面  
 */
public class SettingActivity extends TabViewActivity {

	/**
	 * Set to this activity at the start of initView, so the anonymous listeners can pass it
	 * wherever a Context or Activity is needed.
	 */
	private SettingActivity _main;
	private LinearLayout _layoutUsers;
	private RelativeLayout _layoutMyInfo;// 个人信息
	private RelativeLayout _layoutMyCommunity;
	private RelativeLayout _layoutImprove;// 完善资料
	private RelativeLayout _layoutBindPhone;
	private TextView _textBindPhone;
	private RelativeLayout _layoutBindWeiXin;
	private TextView _textBindWeiXin;
	private RelativeLayout _layoutPush; // 推送
	private RelativeLayout rl_offline_map; // 离线地图
	private RelativeLayout _layoutCache; // 缓存
	private TextView _textCache;// 缓存
	private RelativeLayout _layoutUpdate; // 版本更新
	private ImageView _imageUpdate;// 版本更新
	private RelativeLayout _layoutFeedback;// 反馈
	private RelativeLayout _layoutAbout; // 关于
	private RelativeLayout _layoutLogin; // 未登录
	private RelativeLayout _layoutLogout; // 登出

	/**
	 * Shows the formatted version name; setUpdateState hides it while a version check is running.
	 */
	private TextView version_tv;

	/**
	 * _updateTask runs the version check and _logoutTask sends the logout request; both are
	 * created once in initTask.
	 */
	private TaskArchon _updateTask;
	private TaskArchon _logoutTask;
	ImageButton im_titlebar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id goes to the base class, and initView runs right after so its findViewById
		// lookups search this layout.
		super.onCreate(savedInstanceState, R.layout.activity_setting);
        initView();
        // The task listeners call setUpdateState, which uses _imageUpdate, _layoutUpdate and
        // version_tv, all assigned in initView.
        initTask();

		//返回按钮 点击事件的监听
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SettingActivity.this.finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login and binding state can change in screens opened from here, such as login or bind
		// phone, so the rows are refreshed on every resume.
		if (_layoutUsers != null) {
			updateLayout();
		}
		// Runs only when the tag is 0 or 2, so resuming while the size is being computed or
		// cleared starts no second task.
		computeCache();
	}

	private void initView() {
		_main = this;

		_layoutUsers = (LinearLayout) findViewById(R.id.layoutSettingUsers);
		// 我的信息
		_layoutMyInfo = (RelativeLayout) findViewById(R.id.layoutSettingMyinfo);
		_layoutMyInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, UserInformationActivity.class));
			}
		});
		// 我的小区
		_layoutMyCommunity = (RelativeLayout) findViewById(R.id.layoutSettingMy);
		_layoutMyCommunity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(_main, SettingCommunityActivity.class));
			}
		});
		// 完善资料
		_layoutImprove = (RelativeLayout) findViewById(R.id.layoutSettingImprove);
		_layoutImprove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(_main, UserImproveActivity.class));
			}
		});
		// 绑定手机
		_layoutBindPhone = (RelativeLayout) findViewById(R.id.layoutSettingBindPhone);
		_layoutBindPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(_main, UserBindPhoneActivity.class));
			}
		});
		_textBindPhone = (TextView) findViewById(R.id.textSettingBindPhone);
		// 绑定微信
		_layoutBindWeiXin = (RelativeLayout) findViewById(R.id.layoutSettingBindWeiXin);
		_layoutBindWeiXin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Authorization starts only when isSupport returns true; otherwise the tap has no
				// effect.
				AppWeiXin.init();
				if (AppWeiXin.isSupport())
					AppWeiXin.authorize();
			}
		});
		_textBindWeiXin = (TextView) findViewById(R.id.textSettingBindWeiXin);
		// 推送
		_layoutPush = (RelativeLayout) findViewById(R.id.layoutSettingPush);
		_layoutPush.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(_main, SettingPushActivity.class));
			}
		});

		// 离线地图
		rl_offline_map = (RelativeLayout) findViewById(R.id.rl_offline_map);
		rl_offline_map.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(_main, OfflineMapActivity.class));
			}
		});

		// 缓存
		_layoutCache = (RelativeLayout) findViewById(R.id.layoutSettingCache);
		_layoutCache.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing is allowed only once a size has been computed (tag 2); taps while
				// computing (1) or clearing (3) are ignored.
				if ((Integer) _textCache.getTag() == 2) {
					recycleCache();
				}
			}
		});
		_textCache = (TextView) findViewById(R.id.textSettingCache);
		// The tag must be an Integer before onResume calls computeCache, because the tag is cast
		// and unboxed there and in the click handler.
		_textCache.setTag(0); // 0未计算 1计算中
								// 2计算完成
								// 3回收
		// 更新
		_layoutUpdate = (RelativeLayout) findViewById(R.id.layoutSettingUpdate);
		_layoutUpdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spins the icon and makes the row unclickable so repeated taps cannot start
				// parallel checks; the loaded or cancel listener in initTask turns it back on.
				setUpdateState(true);
				loadUpdate();
			}
		});
		_imageUpdate = (ImageView) findViewById(R.id.imageSettingUpdate);
		version_tv = (TextView) findViewById(R.id.version_tv);
		// 反馈
		_layoutFeedback = (RelativeLayout) findViewById(R.id.layoutSettingFeedback);
		_layoutFeedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(_main, UserFeedbackActivity.class));
			}
		});
		// 关于
		_layoutAbout = (RelativeLayout) findViewById(R.id.layoutSettingAbout);
		_layoutAbout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(_main, AboutActivity.class));
			}
		});
		// 登出
		_layoutLogout = (RelativeLayout) findViewById(R.id.layoutSettingLogout);
		_layoutLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutUser();
			}
		});
		// 未登录
		_layoutLogin = (RelativeLayout) findViewById(R.id.layoutSettingLogin);
		_layoutLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplicationUtils.openLoginActivity(_main);
			}
		});

		updateLayout();

		// 版本
		version_tv.setText(String.format(getString(R.string.setting_about_version), AppSettings.VERSION_NAME));
	}

	private void initTask() {
		// 更新Archon
		_updateTask = new TaskArchon(this, 0);
		// Background check with no confirmation prompt and no waiting indicator, only the spinning
		// icon from setUpdateState.
		_updateTask.setConfirmEnabled(false);
		_updateTask.setWaitingEnabled(false);
		_updateTask.setOnLoadedListener(new OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				SettingUpdateModel model = (SettingUpdateModel) ((ModelEvent) event).getModel();
				// When isCompareVersionNewest returns true for the server version, a dialog shows
				// that version, its URL and the must-update flag; otherwise a toast says no update
				// exists.
				if (ApplicationUtils.isCompareVersionNewest(model.getVersion())) {
					ApplicationUtils.showUpdateDialog(_main, model.getVersion(), model.getUrl(), model.is_mustupdate());
				} else {
					ToastUtils.show(getString(R.string.setting_update_none));
				}
				// The button is reset after either branch; a cancelled check resets it through the
				// cancel listener below.
				setUpdateState(false);
			}
		});
		_updateTask.setOnCancelListener(new TaskArchon.OnCancelListener() {
			@Override
			public void onCancel() {
				setUpdateState(false);
			}
		});
		// 登出Task
		_logoutTask = new TaskArchon(this, 1);
		// Logout asks the user to confirm and shows a waiting indicator while the request runs.
		_logoutTask.setConfirmEnabled(true);
		_logoutTask.setWaitingEnabled(true);
		_logoutTask.setOnLoadedListener(new OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				// Only after the server replies is the local user cleared; then this screen
				// finishes and restoreApplication is given this activity.
				AppUser.logout();
				_main.finish();
				ApplicationUtils.restoreApplication(_main);
			}
		});
	}

	/**
	 * 设置更新按钮的状态
	 * 
	 * @param start
	 *            开始或者停止更新
	 */
	private void setUpdateState(boolean start) {
		// true shows the spinning icon, blocks the row and hides the version text; false clears
		// the animation before hiding the icon and then reverses the rest.
		if (start) {
			_imageUpdate.setVisibility(View.VISIBLE);
			GakkiAnimations.startRotate(_imageUpdate);
			_layoutUpdate.setClickable(false);
			version_tv.setVisibility(View.GONE);
		} else {
			_imageUpdate.clearAnimation();
			_imageUpdate.setVisibility(View.GONE);
			_layoutUpdate.setClickable(true);
			version_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取版本信息更新
	 */
	private void loadUpdate() {
		_updateTask.executeAsyncTask(new SettingUpdateAsyncTask());
	}

	/**
	 * 下线用户 提交修改后的 用户信息的 asyncTask 退出登录
	 */
	private void logoutUser() {
		// Logout reuses the profile update request with every argument null except the last, an
		// empty string; _logoutTask's loaded listener then clears the local user.
		_logoutTask.executeAsyncTask(new UserUpdateImproveAsyncTask(null, null,
				null,
				null,
				null,
				null,
				""));
	}

	/**
	 * 更新 展示区域
	 * 
	 * 1、判断是否已经登录 2、更新用户绑定的手机 微信信息
	 */
	private void updateLayout() {
		// 已登录
		if (AppUser.hasLogin()) {
			// Logged in: the account block and logout row are shown, the login row is hidden, and
			// the bind labels are refreshed; logged out is the exact reverse.
			_layoutUsers.setVisibility(View.VISIBLE);
			_layoutLogin.setVisibility(View.GONE);
			_layoutLogout.setVisibility(View.VISIBLE);
			updateBindState();
		} else {
			// 未登录
			_layoutUsers.setVisibility(View.GONE);
			_layoutLogin.setVisibility(View.VISIBLE);
			_layoutLogout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置绑定的手机 微信的显示信息
	 */
	private void updateBindState() {

		// 手机绑定状态
		if (AppUser.hasBindPhone()) {
			// Each label shows "rebind" text when that account type is already bound, otherwise
			// "bind".
			_textBindPhone.setText(getString(R.string.setting_title_rebind_phone));
		} else {
			_textBindPhone.setText(getString(R.string.setting_title_bind_phone));
		}
		// 微信绑定状态
		if (AppUser.hasBindWeiXin()) {
			_textBindWeiXin.setText(getString(R.string.setting_title_rebind_weixin));
		} else {
			_textBindWeiXin.setText(getString(R.string.setting_title_bind_weixin));
		}
	}

	/**
	 * 计算缓存 缓存的区域显示 0、未计算 1、计算中 2、计算完成
	 */
	private void computeCache() {
		int state = (Integer) _textCache.getTag();
		// States 1 and 3 skip the computation, so no second size task starts while one is
		// computing or while the cache is being cleared.
		if (state == 0 || state == 2) {
			// The tag is set to 1 before the task launches, which closes this method and the clear
			// click to re-entry.
			_textCache.setTag(1);
			_textCache.setText(String.format(getString(R.string.setting_title_cache_current),
					getString(R.string.setting_title_cache_computing)));
			SampleAsyncTask _cacheTask = new SampleAsyncTask() {
				@Override
				protected SampleEvent doInBackground(Void... params) {
					SampleEvent event = new SampleEvent(this);
					// The size is computed off the UI thread, and its result is placed as-is into
					// the cache text format when the task finishes.
					event.setContent(AppCache.computeCacheSize());
					return event;
				}
			};
			_cacheTask.addOnFinishListener(new BaseListener() {
				@Override
				public void EventActivated(EventInterface event) {
					SampleEvent sampleEvent = (SampleEvent) event;
					_textCache.setText(String.format(getString(R.string.setting_title_cache_current),
							sampleEvent.getContent()));
					// Tag 2 enables clearing from the cache row and lets a later resume recompute
					// the size.
					_textCache.setTag(2);
				}
			});
			_cacheTask.executeEnhanced();
		}
	}

	/**
	 * 清理缓存
	 */
	private void recycleCache() {
		// Tag 3 blocks both the cache click and computeCache until clearing finishes.
		_textCache.setTag(3);
		_textCache.setText(String.format(getString(R.string.setting_title_cache_current),
				getString(R.string.setting_title_cache_recycling)));
		SampleAsyncTask _cacheTask = new SampleAsyncTask() {
			@Override
			protected SampleEvent doInBackground(Void... params) {
				SampleEvent event = new SampleEvent(this);
				event.setContent(AppCache.recycleCache());
				return event;
			}
		};
		_cacheTask.addOnFinishListener(new BaseListener() {
			@Override
			public void EventActivated(EventInterface event) {
				SampleEvent sampleEvent = (SampleEvent) event;
				// The result from recycleCache is read as a Boolean; the success toast shows only
				// when it is true.
				boolean isOk = (Boolean) sampleEvent.getContent();
				if (isOk) {
					ToastUtils.show(getString(R.string.setting_cache_finish));
				}
				// Resetting to 0 lets computeCache run again, so the shown size is refreshed after
				// clearing whether or not it succeeded.
				_textCache.setTag(0);
				computeCache();
			}
		});
		_cacheTask.executeEnhanced();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and consumes the event; every other key goes to the
		// base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
