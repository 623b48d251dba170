/*
 * Loads the user's real name, identity number and address, shows them for editing, and saves the
 * changes. Two TaskArchon instances split the work. _getTaskArchon runs TicketUserAsyncTask on
 * start, and again on its confirm. Only after a load arrives does it build _submitTaskArchon and
 * attach the save button, so saving becomes possible once current values are shown. Both the load
 * and the save copy the three values into AppUser.getCurrent() and persist them with
 * AppUser.saveImprove(). Cancelling the load closes the screen.
 */
package com.solnemex.lehuo.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.user.TicketUserAsyncTask;
import com.solnemex.lehuo.asynctask.user.UserUpdateImproveAsyncTask;
import com.solnemex.lehuo.model.login.TicketUserModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.VerifyUtils;

import java.text.ParseException;

public class UserImproveActivity extends NavigationActivity {

	private EditText _textRealName;
	private EditText _textIdCard;
	private EditText _textAddress;

	private TaskArchon _getTaskArchon;
	private TaskArchon _submitTaskArchon;
	ImageButton im_titlebar_left;

	// ================================================== Override
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_user_improve);

		initView();
		// initGetTask must run before loadData, which calls executeAsyncTask on the archon that
		// initGetTask creates.
		initGetTask();
		loadData();

		// 标题左侧的返回按钮
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserImproveActivity.this.finish();
			}
		});
	}

	// ================================================== 初始化
	private void initView() {
		_textRealName = (EditText) findViewById(R.id.textUserImproveRealNameInput);
		_textIdCard = (EditText) findViewById(R.id.textUserImproveIdCardInput);
		_textAddress = (EditText) findViewById(R.id.textUserImproveAddressInput);
	}

	private void initGetTask() {
		_getTaskArchon = new TaskArchon(this, 0);
		_getTaskArchon.setConfirmEnabled(true);
		_getTaskArchon.setWaitingEnabled(true);
		_getTaskArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				loadData();
			}
		});
		// Cancelling the fetch closes the screen, since the form has no loaded values to edit.
		_getTaskArchon.setOnCancelListener(new TaskArchon.OnCancelListener() {
			@Override
			public void onCancel() {
				finish();
			}
		});
		_getTaskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent e) {
				TicketUserModel user = (TicketUserModel) ((ModelEvent) e)
						.getModel();
				_textRealName.setText(user.getRealName());
				_textIdCard.setText(user.getIdentityNumber());
				_textAddress.setText(user.getAddress());

				// Server values are cached in the current AppUser as well as shown in the form.
				AppUser.getCurrent().setRealName(user.getRealName());
				AppUser.getCurrent().setIdCard(user.getIdentityNumber());
				AppUser.getCurrent().setAddress(user.getAddress());
				AppUser.saveImprove();

				// The submit archon is created here after each load, so a repeated load replaces
				// it with a new instance.
				initSubmitTask();
				ApplicationUtils.openInputWindowDelay(_textRealName);
			}
		});
	}

	private void initSubmitTask() {
		_submitTaskArchon = new TaskArchon(this, 1, true);
		_submitTaskArchon.setConfirmEnabled(true);
		_submitTaskArchon.setWaitingEnabled(true);
		// The navigation bar's save button becomes the submit trigger only once this runs.
		_submitTaskArchon.setSubmitButton(getNavigation().getSaveButton());
		_submitTaskArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				submitData();
			}
		});
		_submitTaskArchon.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
			@Override
			public boolean onCheckInput() {
				return checkInput();
			}
		});
		_submitTaskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent e) {
				// The stored values are the ones taken from the fields when the response arrives.
				AppUser.getCurrent().setRealName(
						_textRealName.getText().toString());
				AppUser.getCurrent().setIdCard(
						_textIdCard.getText().toString());
				AppUser.getCurrent()
						.setAddress(_textAddress.getText().toString());
				AppUser.saveImprove();
				finish();
			}
		});
	}

	private void loadData() {
		_getTaskArchon.executeAsyncTask(new TicketUserAsyncTask());
	}

	// ================================================== 发送
	private void submitData() {
		closeInput();
		// Only ID card, real name and address are sent. The other four constructor arguments are
		// passed as null.
		_submitTaskArchon.executeAsyncTask(new UserUpdateImproveAsyncTask(null,
				_textIdCard.getText().toString(), null, _textRealName.getText()
						.toString(), null, _textAddress.getText().toString(),
				null));
	}

	// ================================================== 检查
	private boolean checkInput() {
		// ok starts false, so each early return and each failing branch below reports failure.
		boolean ok = false;
		// Checks run in field order and stop at the first failure. An empty name shakes only the
		// name field, without looking at the ID card or address.
		if (_textRealName.length() == 0) {
			GakkiAnimations.startShake(_textRealName);
		} else if (_textRealName.length() > 64) {
			GakkiAnimations.startShake(_textRealName);
			Toast.makeText(this,
					getString(R.string.user_improve_realname_error),
					Toast.LENGTH_SHORT).show();
		} else if (_textIdCard.length() == 0) {
			GakkiAnimations.startShake(_textIdCard);
		} else if (_textIdCard.length() != 15 && _textIdCard.length() != 18) {
			GakkiAnimations.startShake(_textIdCard);
			Toast.makeText(this,
					getString(R.string.user_improve_idcard_error),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				// The trimmed number goes to VerifyUtils.IDCardValidate, which declares
				// ParseException, hence the try block.
				if (!VerifyUtils.IDCardValidate(_textIdCard.getText().toString()
						.trim())) {
					Toast.makeText(this, "错误的身份证号", Toast.LENGTH_SHORT).show();
					return ok;
				}
				if (_textAddress.length() == 0) {
					GakkiAnimations.startShake(_textAddress);
					return ok;
				}
				// The address is limited to 256 characters, and the name to 64.
				if (_textAddress.length() > 256) {
					GakkiAnimations.startShake(_textAddress);
					Toast.makeText(this,
							getString(R.string.user_improve_address_error),
							Toast.LENGTH_SHORT).show();
					return ok;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			ok = true;
		}

		return ok;
	}

	/**
	 * The keyboard is hidden through the address field, whichever field currently has focus.
	 */
	private void closeInput() {
		ApplicationUtils.closeInputWindow(_textAddress);
	}

	// ================================================== Override
	@Override
	public void onReturn() {
		closeInput();
		super.onReturn();
	}
}
