/*
 * Binds a phone number to the current account by SMS captcha. The number arrives as an intent
 * extra, and a PhoneCaptchaArchon starts its countdown as soon as the screen is created. A
 * UserBindArchon drives the submit button and calls back into this activity: to validate the typed
 * code, to hide the keyboard before its task runs, and to build a UserAuthenticationPhoneAsyncTask
 * from the number and the code. On success it shows a toast and closes the screen; on cancel it
 * closes too. The number must be read before the views and archons are set up, so verifyExtras
 * runs first.
 */
package com.solnemex.lehuo.activity.userlogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.PhoneCaptchaArchon;
import com.solnemex.lehuo.archon.UserBindArchon;
import com.solnemex.lehuo.asynctask.base.BaseAsyncTask;
import com.solnemex.lehuo.asynctask.user.UserAuthenticationPhoneAsyncTask;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;

public class UserBindCaptchaActivity extends NavigationActivity {
	

	/**
	 * Key for the phone number; verifyExtras reads it once into _telephone, which then feeds the
	 * displayed number, the captcha archon and the bind task.
	 */
	public static final String EXTRA_TELEPHONE = "EXTRA_TELEPHONE";
	private String _telephone;
	
	private EditText _textInput;
	private TextView _textTelephone;
	private TextView _textTimer;
	private Button _buttonSubmit;
	
	private PhoneCaptchaArchon _captchaArchon;
	private UserBindArchon _bindArchon;
	ImageButton im_titlebar_left;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		verifyExtras();
		super.onCreate(savedInstanceState, R.layout.activity_user_bind_captcha);
		
		// The order matters: initBind hands _buttonSubmit to the archon, and the captcha listeners
		// write to _textTimer, so the views must be found first or those calls would get null.
		initView();
		initBind();
		// initCaptcha ends with start(), so the first code request and countdown begin as soon as
		// the screen opens, without any tap.
		initCaptcha();
		
		 im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});	}

	
	private void initView() {
		_textInput = (EditText) findViewById(R.id.textUserCaptchaCode);
		_textTelephone = (TextView) findViewById(R.id.textUserCaptchaTelephone);
		_textTelephone.setText(FormatUtils.spancePhoneNumber(_telephone));
		_textTimer = (TextView)findViewById(R.id.textUserCaptchaTimer);
		// A tap asks for a new code only while the archon reports it is not running, so taps
		// during the countdown do nothing.
		_textTimer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!_captchaArchon.isRunning()) {
					_captchaArchon.retry();
				}
			}
		});
		_buttonSubmit = (Button)findViewById(R.id.buttonUserCaptchaSubmit);
		ApplicationUtils.openInputWindowDelay(_textInput);
	}
	
	private void initBind() {
		_bindArchon = new UserBindArchon(this, AppUser.TYPE_PHONE);
		_bindArchon.setButton(_buttonSubmit);
		// Cancelling re-enables the submit button and then closes the screen, so a cancelled bind
		// ends the whole flow rather than returning to the code field.
		_bindArchon.setOnCancelListener(new UserBindArchon.OnBindCancelListener() {
			
			@Override
			public void onCancel() {
				_buttonSubmit.setEnabled(true);
				finish();
			}
		});
		_bindArchon.setOnCheckInputListener(new UserBindArchon.OnBindCheckInputListener() {
			
			@Override
			public boolean onCheckInput() {
				return checkInput();
			}
		});
		_bindArchon.setBeforeTaskListener(new UserBindArchon.BeforeBindTaskListener() {
			
			@Override
			public void before() {
				closeInput();
			}
		});
		_bindArchon.setRunTicketTaskListener(new UserBindArchon.OnBindRunTicketTaskListener() {
			
			@Override
			public BaseAsyncTask onRunTicketTask() {
				// A new task is built on each call from the field's current text, so the code sent
				// is whatever is typed at submit time, untrimmed.
				return new UserAuthenticationPhoneAsyncTask(
						_telephone, _textInput.getText().toString(), true);
			}
		});
		_bindArchon.setOnFinishedListener(new UserBindArchon.OnBindFinishedListener() {
			
			@Override
			public void onFinished() {
				ToastUtils.show(getString(R.string.user_bind_phone_succeed));
				finish();
			}
		});
	}
	
	private void initCaptcha() {
		_captchaArchon = new PhoneCaptchaArchon(this);
		_captchaArchon.setPhone(_telephone);
		_captchaArchon.setBeforeCaptchaListener(new PhoneCaptchaArchon.BeforeCaptchaListener() {
			
			@Override
			public void before() {
				closeInput();
				// Before each request the keyboard is hidden and the label shows the retry text;
				// after that each onRemainChange tick overwrites it, e.g. remain 42 is put into
				// the user_captcha_timer format.
				_textTimer.setText(getString(R.string.user_captcha_retry));
			}
		});
		_captchaArchon.setOnRemainChangeListener(new PhoneCaptchaArchon.OnCaptchaRemainChangeListener() {
			
			@Override
			public void onRemainChange(int remain) {
				_textTimer.setText(String.format(getString(R.string.user_captcha_timer), remain));
			}
		});
		_captchaArchon.setOnTimeOverListener(new PhoneCaptchaArchon.OnCaptchaTimeOverListener() {
			
			@Override
			public void onTimeOver() {
				// After time runs out the label shows the error text, and a tap on it calls
				// retry() if the archon no longer reports running.
				_textTimer.setText(getString(R.string.user_captcha_error));
			}
		});
		_captchaArchon.start();
	}
	
	/**
	 * Rejects an empty field, or one whose text contains the user_captcha string name_exception,
	 * which also shows a toast; both cases shake the field. There is no length or digit check
	 * here.
	 */
	private boolean checkInput() {
		boolean flag = true;
		if (_textInput .length() == 0 ) {
			GakkiAnimations.startShake(_textInput);
			flag = false;
		} else if (_textInput.getText().toString().contains(getString(R.string.name_exception))) {
			GakkiAnimations.startShake(_textInput);
			flag = false;
			ToastUtils.show(getString(R.string.user_start_name_error));
		}
		return flag;
	}
	
	private void verifyExtras() {
		Intent intent = getIntent(); 
		_telephone = intent.getStringExtra(EXTRA_TELEPHONE);
	}
	
	private void closeInput() {
		ApplicationUtils.closeInputWindow(_textInput);
	}
	
	@Override
	public void onReturn() {
		// The keyboard is closed before the base class handles the return.
		closeInput();
		super.onReturn();
	}
	
}
