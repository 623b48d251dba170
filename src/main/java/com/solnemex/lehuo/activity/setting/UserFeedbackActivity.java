/*
 * Takes free-text feedback and sends it as a UserFeedbackAsyncTask through a TaskArchon bound to
 * the navigation bar's submit button. A non-empty check gates the submit, and the confirm listener
 * triggers submitData. The loaded listener shows a success dialog with the user_feedback_success
 * text, and the succeeded listener finishes the activity. The keyboard is opened on entry and
 * closed before sending or returning.
 */
package com.solnemex.lehuo.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.user.UserFeedbackAsyncTask;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class UserFeedbackActivity extends NavigationActivity {

	private EditText _textInput;

	private TaskArchon _taskArchon;
	ImageButton im_titlebar_left;

	// ================================================== Override
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_user_feedback);

		// initView runs first so that _textInput exists before any archon callback reads it.
		initView();
		initTask();

		// 标题左侧的返回按钮
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserFeedbackActivity.this.finish();
			}
		});
	}

	// ================================================== 初始化
	private void initView() {
		_textInput = (EditText) findViewById(R.id.textUserFeedbackInput);
		_textInput.requestFocus();
		ApplicationUtils.openInputWindowDelay(_textInput);
	}

	private void initTask() {
		_taskArchon = new TaskArchon(this, 1);
		// The submit button is given to the archon as a resource id here, not as a view.
		_taskArchon.setSubmitButton(R.id.buttonNavigationSubmit);
		_taskArchon.setWaitingEnabled(true);
		_taskArchon.setConfirmEnabled(true);
		_taskArchon.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
			@Override
			public boolean onCheckInput() {
				return checkInput();
			}
		});
		_taskArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				submitData();
			}
		});
		// OnLoaded only shows the success dialog. Closing the screen is left to this succeeded
		// callback.
		_taskArchon.setOnSucessedListener(new TaskArchon.OnSucessedListener() {
			@Override
			public void onSucessed() {
				finish();
			}
		});
		_taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent e) {
				_taskArchon
						.showSucessDialog(getString(R.string.user_feedback_success));
			}
		});
	}

	// ================================================== 检查
	private boolean checkInput() {
		boolean ok = true;
		// Only an empty field is rejected. Text made only of spaces has a length above zero and
		// passes.
		if (_textInput.length() == 0) {
			GakkiAnimations.startShake(_textInput);
			ok = false;
		}
		return ok;
	}

	// ================================================== 发送
	private void submitData() {
		closeInput();
		_taskArchon.executeAsyncTask(new UserFeedbackAsyncTask(_textInput
				.getText().toString()));
	}

	/**
	 * Shared by submitData and onReturn, so the keyboard is hidden on both the send path and the
	 * return path.
	 */
	private void closeInput() {
		ApplicationUtils.closeInputWindow(_textInput);
	}

	// ================================================== Override
	@Override
	public void onReturn() {
		closeInput();
		super.onReturn();
	}
}
