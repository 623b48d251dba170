/*
 * Collects a telephone number, checks it and submits it through a TaskArchon running
 * UserApplyAsyncTask. When the result code is zero, it opens UserBindCaptchaActivity with the
 * number as EXTRA_TELEPHONE and closes itself. The archon is wired with listeners for input
 * checking, confirmation (which calls submitData), cancel and loaded results. The title bar's back
 * button and onReturn both leave the screen, and onReturn hides the keyboard first.
 */
package com.solnemex.lehuo.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.activity.userlogin.UserBindCaptchaActivity;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.asynctask.user.UserApplyAsyncTask;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class UserBindPhoneActivity extends NavigationActivity {

	private EditText _textInput;
	private Button _buttonSubmit;
	private TaskArchon _submitArchon;
	ImageButton im_titlebar_left;

	// ================================================== Override
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_user_bind_phone);

		// initView must run before initTask, because initTask hands _buttonSubmit to the archon
		// and that field is only set in initView.
		initView();
		initTask();
		// 标题左侧的返回按钮
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserBindPhoneActivity.this.finish();
			}
		});
	}

	// ================================================== 初始化
	private void initView() {
		_textInput = (EditText) findViewById(R.id.textUserLoginTelephone);
		_buttonSubmit = (Button) findViewById(R.id.buttonUserLoginSubmit);
		ApplicationUtils.openInputWindowDelay(_textInput);
	}

	private void initTask() {
		_submitArchon = new TaskArchon(this, 1, true);
		_submitArchon.setConfirmEnabled(true);
		_submitArchon.setWaitingEnabled(true);
		_submitArchon.setSubmitButton(_buttonSubmit);
		// The confirm listener is the only caller of submitData, so the request starts only
		// through the archon.
		_submitArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				submitData();
			}
		});
		_submitArchon.setOnCancelListener(new TaskArchon.OnCancelListener() {
			@Override
			public void onCancel() {
				// Turns the submit button back on when the archon reports a cancel, so the number
				// can be submitted again.
				_buttonSubmit.setEnabled(true);
			}
		});
		_submitArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent e) {
				CodeEvent event = (CodeEvent) e;
				// Only code 0 moves on to the captcha screen. Any other code leaves the user here
				// with the number still in the field.
				if (event.getCode() == 0) {
					// The number passed on is read from the field again at this point, not taken
					// from the submitted request.
					startActivity(new Intent(UserBindPhoneActivity.this,
							UserBindCaptchaActivity.class)
							.putExtra("EXTRA_TELEPHONE",
									_textInput.getText().toString()));
					finish();
				}

			}
		});
		_submitArchon.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
			@Override
			public boolean onCheckInput() {
				return checkInput();
			}
		});
	}

	private void submitData() {
		// Hides the soft keyboard before the request starts.
		ApplicationUtils.closeInputWindow(_textInput);
		_submitArchon.executeAsyncTask(new UserApplyAsyncTask(_textInput
				.getText().toString()));
	}

	// ================================================== 检查
	private boolean checkInput() {
		boolean ok = true;
		// Accepts exactly 11 characters beginning with "1". For example "13800000000" passes,
		// while "23800000000" or a 10-character value shakes the field and fails. The remaining
		// ten characters are not examined here.
		if (_textInput.length() != 11
				|| !_textInput.getText().toString().startsWith("1")) {
			GakkiAnimations.startShake(_textInput);
			ok = false;
		}
		return ok;
	}

	// ================================================== Override
	@Override
	public void onReturn() {
		// Hides the keyboard before the base class handles the return.
		ApplicationUtils.closeInputWindow(_textInput);
		super.onReturn();
	}
}
