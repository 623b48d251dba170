/*
 * Login screen offering phone plus SMS code, WeiXin authorization and QQ login. For the phone
 * path, the get-code label checks the number, then sends UserApplyAsyncTask through a TaskArchon;
 * only a reply code of 0 starts a PhoneCaptchaArchon countdown shown on that same label. The login
 * button is driven by a UserLoginArchon, which checks the number, requires a six-character code
 * and then runs UserAuthenticationPhoneAsyncTask. On success it may open a neighbourhood screen
 * named by the "from" extra before closing. QQ results come back through onActivityResult into the
 * shared BaseUiListener.
 */
package com.solnemex.lehuo.activity.userlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodAttentionActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodTopicActivity;
import com.solnemex.lehuo.activity.shoppingcar.ShoppingCarActivity;
import com.solnemex.lehuo.application.AppLocation;
import com.solnemex.lehuo.application.AppWeiXin;
import com.solnemex.lehuo.archon.PhoneCaptchaArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.archon.UserLoginArchon;
import com.solnemex.lehuo.asynctask.base.BaseAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.asynctask.user.UserApplyAsyncTask;
import com.solnemex.lehuo.asynctask.user.UserAuthenticationPhoneAsyncTask;
import com.solnemex.lehuo.model.login.QQModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserLoginActivity extends NavigationActivity implements
		View.OnClickListener {
	private static final String TAG = "UserLoginActivity";
	/**
	 * Extra read by finishIntent. Because matches() needs the whole string to match, only exactly
	 * "attention" or "topic" opens a screen, passing the same value as TAB_TYPE; any other value,
	 * or none, just closes.
	 */
	public final static String FROM = "from";
	private UserLoginArchon mUserLoginArchon;
	// QQ
	public static Tencent mTencent;
	private String APP_ID = "YOUR_QQ_APP_ID";
	ImageButton iv_titlebar_left;
	private TextView tv_login_qq;
	private EditText et_login_phone;
	private EditText et_login_code;
	private Button bt_login_phone;
	private TextView tv_login_weixin;
	private TextView tv_login_get_code;
	/**
	 * The same listener is given to login and to onActivityResultData, so the QQ result reaches
	 * this instance.
	 */
	private BaseUiListener listener;// 新建QQ监听器
	private PhoneCaptchaArchon _captchaArchon;
	private TaskArchon getCodeTaskArchon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_user_login);
		mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
		listener = new BaseUiListener();
		initView();
		initData();
		initListener();
		setReturnConfirm(true);
	}

	private void finishIntent() {
		String value = getIntent().getStringExtra(FROM);
		if (value != null) {
			if (value.matches("attention")) {
				Intent i = new Intent(this,
						NeighbourhoodAttentionActivity.class);
				i.putExtra("TAB_TYPE", value);
				startActivity(i);
			} else if (value.matches("topic")) {
				Intent i = new Intent(this, NeighbourhoodTopicActivity.class);
				i.putExtra("TAB_TYPE", value);
				startActivity(i);
			}
		}

	}

	private void initView() {
		iv_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);

		tv_login_qq = (TextView) findViewById(R.id.tv_login_qq);
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_login_code = (EditText) findViewById(R.id.et_login_code);
		tv_login_get_code = (TextView) findViewById(R.id.tv_lgin_get_code);
		bt_login_phone = (Button) findViewById(R.id.bt_login_phone);
		tv_login_weixin = (TextView) findViewById(R.id.tv_login_weixin);
	}

	private void initListener() {
		iv_titlebar_left.setOnClickListener(this);
		tv_login_weixin.setOnClickListener(this);
		tv_login_get_code.setOnClickListener(this);
		tv_login_qq.setOnClickListener(this);
		et_login_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Hides the keyboard once the field holds six characters, whether typed or pasted.
				if (s.length() == 6) {
					ApplicationUtils.closeInputWindow(et_login_code);
					ApplicationUtils.closeInputWindow(et_login_phone);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initData() {
		phoneLogin();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_titlebar_left:
			// Going through onReturn rather than finish also closes the keyboard on both fields.
			onReturn();
			break;
		case R.id.tv_lgin_get_code:
			if (checkInput()) {
				getCode();
			}
			break;
		case R.id.tv_login_qq:
			qqlogin();
			break;
		case R.id.tv_login_weixin:
			// If isSupport() returns false, the tap does nothing further.
			AppWeiXin.init();
			if (AppWeiXin.isSupport())
				AppWeiXin.authorize();
			break;
		default:
			break;
		}
	}

	private void phoneLogin() {
		mUserLoginArchon = new UserLoginArchon(this,
				0);
		mUserLoginArchon.setButton(bt_login_phone);
		mUserLoginArchon.setOnCancelListener(new UserLoginArchon.OnLoginCancelListener() {

			@Override
			public void onCancel() {
				// Unlike the bind screens, cancelling only re-enables the button and keeps the
				// user on this screen.
				bt_login_phone.setEnabled(true);
			}
		});
		mUserLoginArchon.setOnCheckInputListener(new UserLoginArchon.OnLoginCheckInputListener() {

			@Override
			public boolean onCheckInput() {
				return checkInput();
			}
		});
		mUserLoginArchon.setBeforeTaskListener(new UserLoginArchon.BeforeLoginTaskListener() {

			@Override
			public boolean before() {
				boolean flag = false;
				ApplicationUtils.closeInputWindow(et_login_code);
				if (et_login_code.length() == 6) {
					flag = true;
				} else {
					GakkiAnimations.startShake(et_login_code);
					Toast.makeText(UserLoginActivity.this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
				}
				return flag;
			}
		});
		mUserLoginArchon.setRunTicketTaskListener(new UserLoginArchon.OnLoginRunTicketTaskListener() {

			@Override
			public BaseAsyncTask onRunTicketTask() {
				// Both values are trimmed, matching the trimmed number that checkInput validated.
				return new UserAuthenticationPhoneAsyncTask(et_login_phone
						.getText().toString().trim(), et_login_code.getText()
						.toString().trim(), true);
			}
		});
		mUserLoginArchon.setOnFinishedListener(new UserLoginArchon.OnLoginFinishedListener() {

			@Override
			public void onFinished(boolean registered) {
				if (registered) {
					AppLocation.stop();
				}
				if (ShoppingCarActivity.instance != null) {
					ShoppingCarActivity.isRefresh = true;
				}
				finishIntent();
				finish();
			}
		});
	}

	// qq登陆功能
	public void qqlogin() {
		// Login is started only when the session is not valid; with a valid session the tap does
		// nothing.
		mTencent = Tencent.createInstance(APP_ID, this.getApplicationContext());
		if (!mTencent.isSessionValid()) {
			mTencent
					.login(UserLoginActivity.this, "all", listener);// 选择登陆方式
		}
	}

	// qq的验证结果
	private class BaseUiListener implements IUiListener {

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object arg0) {
			doComplete((JSONObject) arg0);
			Toast.makeText(UserLoginActivity.this, "QQ登陆成功！", Toast.LENGTH_SHORT)
					.show();
		}

		protected void doComplete(JSONObject values) {
			// The JSONObject is serialized by Gson and read back as QQModel, and the openid is
			// taken from getNameValuePairs. Here it is only logged before the screen closes; no
			// account login follows.
			Gson gson = new Gson();
			String str = gson.toJson(values);
			QQModel qq = gson.fromJson(str, QQModel.class);
			String openid = qq.getNameValuePairs().getOpenid();
			Log.e("net", "openid===" + openid);
			finish();
		}

		@Override
		public void onError(UiError arg0) {
			Toast.makeText(UserLoginActivity.this, "QQ登陆失败！", Toast.LENGTH_SHORT)
					.show();
		}

	}

	// qq方法
	public void logout() {
		mTencent.logout(UserLoginActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the QQ SDK so that it can call the shared listener.
		Tencent.onActivityResultData(requestCode, resultCode, data, listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private boolean checkInput() {
		boolean flag = true;
		// A valid number is 11 characters starting with "1". Both checks use the trimmed text.
		if (et_login_phone.getText().toString().trim().length() != 11
				|| !et_login_phone.getText().toString().trim()
						.startsWith("1")) {
			GakkiAnimations.startShake(et_login_phone);
			Toast.makeText(UserLoginActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
	}

	private void getCode() {
		ApplicationUtils.closeInputWindow(et_login_phone);
		// The label keeps this text if the reply code is not 0, since only code 0 starts the
		// countdown that replaces it.
		tv_login_get_code.setText("正在发送");
		getCodeTaskArchon = new TaskArchon(this, 1, true);
		getCodeTaskArchon.setConfirmEnabled(false);
		getCodeTaskArchon.setWaitingEnabled(false);
		getCodeTaskArchon.executeAsyncTask(new UserApplyAsyncTask(
				et_login_phone.getText().toString().trim()));
		getCodeTaskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

			@Override
			public void OnLoaded(JsonEvent event) {
				CodeEvent e = (CodeEvent) event;
				if (e.getCode() == 0) {
					initCaptcha();
				}
			}
		});
	}

	private void initCaptcha() {
		_captchaArchon = new PhoneCaptchaArchon(this);
		// Unlike the send task, this passes the untrimmed number.
		_captchaArchon.setPhone(et_login_phone.getText().toString());
		_captchaArchon.setBeforeCaptchaListener(new PhoneCaptchaArchon.BeforeCaptchaListener() {

			@Override
			public void before() {
				ApplicationUtils.closeInputWindow(et_login_phone);
				tv_login_get_code.setClickable(true);
				tv_login_get_code.setText("发送短信");
			}
		});
		_captchaArchon
				.setOnRemainChangeListener(new PhoneCaptchaArchon.OnCaptchaRemainChangeListener() {

					@Override
					public void onRemainChange(int remain) {
						tv_login_get_code.setText(String.format(
								getString(R.string.user_captcha_timer), remain));
						// The label is made unclickable on every tick, so it cannot send again
						// until onTimeOver makes it clickable.
						tv_login_get_code.setClickable(false);
					}
				});
		_captchaArchon
				.setOnTimeOverListener(new PhoneCaptchaArchon.OnCaptchaTimeOverListener() {

					@Override
					public void onTimeOver() {
						tv_login_get_code.setClickable(true);
						tv_login_get_code
								.setText(getString(R.string.user_captcha_error));
					}
				});
		_captchaArchon.start();
	}
	
	@Override
	protected void onReturn() {
		super.onReturn();
		ApplicationUtils.closeInputWindow(et_login_phone);
		ApplicationUtils.closeInputWindow(et_login_code);
	}

}
