/*
 * Logs in with a WeiXin authorization code passed as an extra, with no user input. onCreate builds
 * a UserLoginArchon and submits it at once, with UserAuthenticationWeiXinAsyncTask(code, false) as
 * its task, and then starts AppLocation. On finish, location is stopped only for a registered
 * login before the screen closes; cancelling just closes it.
 */
package com.solnemex.lehuo.activity.userlogin;

import android.content.Intent;
import android.os.Bundle;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.application.AppLocation;
import com.solnemex.lehuo.archon.UserLoginArchon;
import com.solnemex.lehuo.asynctask.base.BaseAsyncTask;
import com.solnemex.lehuo.asynctask.user.UserAuthenticationWeiXinAsyncTask;

public class UserLoginWeiXinActivity extends NavigationActivity {
	

	public static final String EXTRA_CODE = "EXTRA_CODE";
	private String _code;
	
	private UserLoginArchon _loginArchon;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		verifyExtras();
		super.onCreate(savedInstanceState, R.layout.activity_user_login_weixin);
		
		initLogin();
		
		AppLocation.start();
	}
	
	private void initLogin() {
		// Submitted at the end of initLogin, after all listeners are set, so the request is sent
		// before AppLocation.start runs.
		_loginArchon = new UserLoginArchon(this, 1);
		_loginArchon.setOnCancelListener(new UserLoginArchon.OnLoginCancelListener() {
			
			@Override
			public void onCancel() {
				finish();
			}
		});
		_loginArchon.setRunTicketTaskListener(new UserLoginArchon.OnLoginRunTicketTaskListener() {
			
			@Override
			public BaseAsyncTask onRunTicketTask() {
				return new UserAuthenticationWeiXinAsyncTask(_code, false);
			}
		});
		_loginArchon.setOnFinishedListener(new UserLoginArchon.OnLoginFinishedListener() {
			
			@Override
			public void onFinished(boolean registered) {
				if (registered) {
					AppLocation.stop();
				}

				finish();
			}
		});
		_loginArchon.submit();
	}
	
	private void verifyExtras() {
		Intent intent = getIntent(); 
		_code = intent.getStringExtra(EXTRA_CODE);
		if (_code == null || _code.length() == 0) {
			finish();
		}
	}
	
	@Override
	public void onReturn() {
		// Location is stopped first because leaving this way bypasses the finished listener.
		AppLocation.stop();
		super.onReturn();
	}
	
}
