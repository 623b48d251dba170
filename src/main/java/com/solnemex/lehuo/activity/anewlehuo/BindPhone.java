/*
 * Binds a phone number to the current account in two steps: a captcha request for the typed
 * number, then a post of the number and the captcha. Each click first runs an input check. A
 * worker thread then posts to the service and hands the raw reply to MessageHandler on the main
 * looper as what 1 (captcha reply), 2 (bind reply) or 9 (no usable reply). A captcha reply with
 * result "0" starts a 60-second countdown that locks the captcha button. A bind reply with result
 * "0" stores the number and closes the screen.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class BindPhone extends BaseActivity {

	ImageButton im_titlebar_left;
	EditText username_et, captcha_et;
	Button getcaptcha_btn, confirm_btn;

	AlertDialog alertDialog;
	WaitingDialog waitingDialog;

	/**
	 * Stays 0 until the captcha button's input check first passes, then is 1 for the rest of this
	 * screen's life. It is set before the request is sent, so it records a passed click, not the
	 * server's answer.
	 */
	private int isGetCaptcha = 0;
	/**
	 * Static, so it is shared by every instance of this screen. Each onCreate replaces it, and the
	 * worker threads read it at the moment they post.
	 */
	private static Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindphone);
		waitingDialog = new com.solnemex.lehuo.dialog.WaitingDialog(this);

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		username_et = (EditText) findViewById(R.id.username_et);
		captcha_et = (EditText) findViewById(R.id.captcha_et);
		getcaptcha_btn = (Button) findViewById(R.id.getcaptcha_btn);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);

		getcaptcha_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getCaptchaCheckInput()) {
					isGetCaptcha = 1;
					getCaptcha();
				}

			}
		});

		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getCheckInput()) {
					// Both fields are valid here; a bind is posted only after the captcha button
					// has been used once.
					if (isGetCaptcha == 0) {
						ToastUtils.show("您还未获取验证码。");
					} else {
						toBind();
					}
				}
			}
		});

		Looper looper = Looper.getMainLooper();
		// Built on the main looper so handleMessage, which touches views, toasts and dialogs, runs
		// on the UI thread even though every message comes from a worker thread.
		messageHandler = new MessageHandler(looper);
	}

	// 登录
	private void toBind() {
		// Posts mobile and code with the user's ticket, so the number is bound to the signed-in
		// user. A reply starting with "{" goes on as what 2; any other reply or an exception goes
		// on as what 9. The waiting dialog is shown here and dismissed on every path.
		if (App.isNetworkConnected()) {
			waitingDialog.show();
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String strUrlPath = getString(R.string.dataservice_url)
								+ getString(R.string.inter_login);
						Map<String, String> params = new HashMap<String, String>();
						params.put("mobile", username_et.getText().toString()
								.trim());
						params.put("code", captcha_et.getText().toString()
								.trim());

						String strResult = App.submitPostData(strUrlPath,
								params, true, true);
						if (!"".equals(strResult) && strResult != null
								&& strResult.startsWith("{")) {
							Message message = Message.obtain();
							message.what = 2;
							message.obj = strResult;
							messageHandler.sendMessage(message);
						} else {
							waitingDialog.dismiss();
							Message message = Message.obtain();
							message.what = 9;
							message.obj = "";
							messageHandler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						waitingDialog.dismiss();

						Log.e("BindPhone", "BindPhone 异常=="
								+ e.getLocalizedMessage());
						Message message = Message.obtain();
						message.what = 9;
						message.obj = "";
						messageHandler.sendMessage(message);
					}
				}
			});
			t.start();
		} else {
			ToastUtils.show(getString(R.string.plzchecknet));
		}
	}

	// 获取验证码
	private void getCaptcha() {
		// Unlike toBind, no waiting dialog is shown here, so the what 9 path has nothing to
		// dismiss; a usable reply goes on as what 1.
		if (App.isNetworkConnected()) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String strUrlPath = getString(R.string.dataservice_url)
								+ getString(R.string.inter_sendcaptcha);
						Map<String, String> params = new HashMap<String, String>();
						params.put("mobile", username_et.getText().toString()
								.trim());

						String strResult = App.submitPostData(strUrlPath,
								params, false, false);
						// The null test comes after equals, which still works because
						// "".equals(null) is false. Only a non-empty body starting with "{" is
						// handed on for parsing.
						if (!"".equals(strResult) && strResult != null
								&& strResult.startsWith("{")) {
							Message message = Message.obtain();
							message.what = 1;
							message.obj = strResult;
							messageHandler.sendMessage(message);
						} else {
							Message message = Message.obtain();
							message.what = 9;
							message.obj = "";
							messageHandler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("BindPhone",
								"验证码获取 异常==" + e.getLocalizedMessage());
						Message message = Message.obtain();
						message.what = 9;
						message.obj = "";
						messageHandler.sendMessage(message);
					}
				}
			});
			t.start();
		} else {
			ToastUtils.show(getString(R.string.plzchecknet));
		}
	}

	// 点击获取验证码输入框验证
	private boolean getCaptchaCheckInput() {
		boolean isSuc = false;
		// An empty field only shakes. One to ten characters also shows the wrong-number toast,
		// e.g. "13800" (length 5). Eleven or more characters pass, with no upper bound or digit
		// check here.
		if (username_et.length() == 0) {
			App.startShake(username_et);
		} else if (username_et.length() < 11) {
			ToastUtils.show(getString(R.string.plzinputrightphoneno));
			App.startShake(username_et);
		} else {
			isSuc = true;
		}
		return isSuc;
	}

	// 登陆输入框验证
	private boolean getCheckInput() {
		boolean isSuc = false;
		if (username_et.length() == 0) {
			App.startShake(username_et);
		} else if (username_et.length() < 11) {
			ToastUtils.show(getString(R.string.plzinputrightphoneno));
			App.startShake(username_et);
		} else {
			// The captcha field is checked only once the number passes, and any non-empty code is
			// accepted.
			if (captcha_et.length() == 0) {
				App.startShake(captcha_et);
			} else {
				isSuc = true;
			}
		}
		return isSuc;
	}

	// 验证码倒计时
	private TimeCount time;

	/**
	 * Disables the button before the timer starts, so no second captcha request can be made during
	 * the countdown. Each call builds a fresh 60000 ms timer that ticks every 1000 ms.
	 */
	private void startTiming() {
		getcaptcha_btn.setEnabled(false);
		getcaptcha_btn.setClickable(false);
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		time.start();// 开始计时
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending callbacks, so onTick and onFinish never touch the button after
		// the screen is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the enabled look and the original label once the 60 seconds are over,
			// allowing a new captcha request.
			getcaptcha_btn
					.setBackgroundResource(R.drawable.login_captcha_btn);
			getcaptcha_btn.setText(getString(R.string.get_captcha));
			getcaptcha_btn.setEnabled(true);
			getcaptcha_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getcaptcha_btn.setEnabled(false);
			getcaptcha_btn.setClickable(false);
			getcaptcha_btn
					.setBackgroundResource(R.drawable.login_captcha_btn_dis);
			// Seconds left are truncated by integer division, e.g. 42800 ms remaining shows
			// "已发送（42s)".
			getcaptcha_btn.setText("已发送（" + millisUntilFinished / 1000 + "s)");
		}
	}

	class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取验证码
				try {
					// If the body has no "result", toString throws on the null. The catch only
					// logs, so the user sees no toast and the button stays enabled.
					Map<String, Object> map = App.getMap(msg.obj.toString());
					String result = map.get("result").toString();
					// Result "0" starts the countdown. Any other value shows the server's errmsg
					// or, if there is none, the generic error text.
					if ("0".equals(result)) {
						startTiming();
					} else {
						if (map.get("errmsg") != null) {
							ToastUtils.show(map.get("errmsg").toString());
						} else {
							ToastUtils.show(getString(R.string.backdataerror));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("BindPhone", "case 1: Exception======="
							+ e.getMessage());
				}
				break;
			case 2:// 登录
				try {
					Map<String, Object> regmap = App.getMap(msg.obj.toString());
					String regresult = regmap.get("result").toString();
					// Dismissed before branching, so the dialog closes on both success and server
					// error; the catch dismisses it too when parsing fails.
					waitingDialog.dismiss();
					if ("0".equals(regresult)) {
						// On success, the trimmed number is stored, AppUser.init() is called, a
						// toast confirms the bind and the screen closes.
						AppPreferences.saveUserPhone(username_et.getText().toString().trim());
						AppUser.init();
						ToastUtils.show(getString(R.string.user_bind_phone_succeed));
						finish();
					} else {
						if (regmap.get("errmsg") != null) {
							ToastUtils.show(regmap.get("errmsg").toString());
						} else {
							ToastUtils.show(getString(R.string.backdataerror));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("BindPhone",
							"case 2: Exception=======" + e.getMessage());
					waitingDialog.dismiss();
					ToastUtils.show(getString(R.string.backdataerror));
				}
				break;
			// Sent by both workers when the reply is empty or not "{"-prefixed, or when the post
			// threw; msg.obj is not used.
			case 9:
				ToastUtils.show(getString(R.string.backdataerror));
				break;
			default:
				break;
			}
		}
	}
}
