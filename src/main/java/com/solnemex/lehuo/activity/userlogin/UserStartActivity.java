/*
 * Lets the current user set a display name and pick a community, then submits both to the server
 * and saves them locally. onCreate builds the views and then sets up one shared TaskArchon twice:
 * initTask gives it waiting-dialog defaults and initSubmitTask switches it to type 1 with
 * confirmation, an input check and a confirm action. Tapping the community row opens
 * UserAddressActivity for a result, and onActivityResult stores the returned id, serial id and
 * name. On confirm, submitCommunity runs UserUpdateImproveAsyncTask, and its loaded callback
 * copies the values into AppUser and AppPreferences before closing the screen.
 */
package com.solnemex.lehuo.activity.userlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppPush;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.user.UserUpdateImproveAsyncTask;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class UserStartActivity extends NavigationActivity {
	/**
	 * Keys under which the picker's result Intent carries the chosen community; onActivityResult
	 * reads all three.
	 */
	public static final String EXTRA_COMMUNITY_NAME = "EXTRA_COMMUNITY_NAME";
	public static final String EXTRA_COMMUNITY_ID = "EXTRA_COMMUNITY_ID";
	public static final String EXTRA_COMMUNITY_SERIAL_ID = "EXTRA_COMMUNITY_SERIAL_ID";
	/**
	 * Request code given to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int RESULT_COMMUNITY = 2001;
	private static final int DELAY_GPS = 500;

	private EditText _textName;
	private TextView _textCommunity;
	/**
	 * Stays null until a community is picked; this id is later saved to AppPreferences, while the
	 * serial id is what goes to the server and into AppUser.
	 */
	private String _communityId;
	private String _communitySerialId;
	private String _communityName;
	private RelativeLayout _layoutCommunity;
	/**
	 * Shared by initTask, initSubmitTask and submitCommunity, each of which changes its settings
	 * or listeners in turn.
	 */
	private TaskArchon _taskArchon;

	ImageButton im_titlebar_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_user_start);

		initView();
		// initSubmitTask must run after initTask, because it overrides the type and the confirm
		// flag that initTask sets.
		initTask();
		initSubmitTask();
		// The title-bar back button only finishes the screen, so nothing entered here is saved.
		im_titlebar_left=(ImageButton)findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RESULT_COMMUNITY:
			// A cancelled pick leaves the earlier selection and label as they were.
			if (resultCode == Activity.RESULT_OK) {
				_communityId=data.getStringExtra(EXTRA_COMMUNITY_ID);
				_communitySerialId=data.getStringExtra(EXTRA_COMMUNITY_SERIAL_ID);
				_communityName = data.getStringExtra(EXTRA_COMMUNITY_NAME);
				// checkInput treats an empty label as "no community chosen", so this text is what
				// lets a submit pass.
				_textCommunity.setText(_communityName);
			}
			break;
		}
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		_textName = (EditText) findViewById(R.id.textUserStartName);
		_textCommunity = (TextView) findViewById(R.id.textUserStartCommunity);
		_layoutCommunity = (RelativeLayout) findViewById(R.id.layoutUserStartCommunity);
		_layoutCommunity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserStartActivity.this,
						UserAddressActivity.class);
				startActivityForResult(intent, RESULT_COMMUNITY);
			}
		});

		// The name field starts with the current user's stored name, and the keyboard is opened
		// after a delay so the user can edit it at once.
		_textName.setText(AppUser.getCurrent().getName());
		_textName.requestFocus();
		ApplicationUtils.openInputWindowDelay(_textName);
	}

	/**
	 * 初始化任务类
	 */
	private void initTask() {
		_taskArchon = new TaskArchon(this, 0);
		_taskArchon.setSubmitButton(R.id.buttonUserStartSubmit);
		_taskArchon.setWaitingEnabled(true);
		_taskArchon.setConfirmEnabled(false);
		_taskArchon.setWaitingCustomCloseEnabled(true);
	}

	/**
	 * 初始化提交任务
	 */
	private void initSubmitTask() {
		// Type 1 and confirm enabled replace the type 0 and confirm-disabled values from initTask.
		_taskArchon.setType(1);
		_taskArchon.setSubmitButton(R.id.buttonUserStartSubmit);
		_taskArchon.setConfirmEnabled(true);
		_taskArchon
				.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
					@Override
					public boolean onCheckInput() {
						// The check shakes the first empty field it finds and reports whether the
						// input is valid.
						return checkInput();
					}
				});
		_taskArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				submitCommunity();
			}
		});
	}

	/**
	 * 提交选择小区
	 */
	private void submitCommunity() {
		// Hides the keyboard before the task's waiting dialog appears.
		closeInput();
		// The push channel id is copied into AppUser first, because the task below reads it back
		// from AppUser.
		AppUser.getCurrent().setChannelId(AppPush.getChannelId());
		_taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				// Runs once the update task has loaded; it persists only what was submitted and
				// then leaves the screen.
				_taskArchon.hideWaitingDialog();
				// The serial id becomes the user's community id, matching the value sent in the
				// request.
				AppUser.getCurrent().setCommunityId(_communitySerialId);
				AppUser.getCurrent().setName(_textName.getText().toString());
				AppUser.saveUser();
				AppUser.saveCommunity();
				AppUser.saveImprove();
				AppUser.saveChannel();
				// The plain community id and the name go to preferences rather than to AppUser.
				AppPreferences.saveUserCommunityID(_communityId);
				AppPreferences.saveUserCommunityName(_communityName);
				
				finish();
			}
		});
		_taskArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				submitCommunity();
			}
		});
		// Only the community serial id, the typed name and the channel id are sent; the null
		// arguments are fields this screen does not edit.
		_taskArchon.executeAsyncTask(new UserUpdateImproveAsyncTask(_communitySerialId, null, null,
				null, _textName.getText().toString(), null, AppUser
						.getCurrent().getChannelId()));
	}

	/**
	 * 检查输入数据
	 * 
	 * @return true 输入有效，false 输入无效
	 */
	private boolean checkInput() {
		// An empty name is checked first, so when both fields are empty only the name field
		// shakes.
		if (_textName.length() == 0) {
			GakkiAnimations.startShake(_textName);
			return false;
		}
		// For example, a name is typed but no community was picked: the community label shakes and
		// false is returned.
		if (_textCommunity.length() == 0) {
			GakkiAnimations.startShake(_textCommunity);
			return false;
		}
		return true;
	}

	/**
	 * 关闭输入窗口
	 */
	private void closeInput() {
		ApplicationUtils.closeInputWindow(_textName);
	}

	@Override
	public void onReturn() {
		// Closes the keyboard before the base class handles the return.
		closeInput();
		super.onReturn();
	}

}
