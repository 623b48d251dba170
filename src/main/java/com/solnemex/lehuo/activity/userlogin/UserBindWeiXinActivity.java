/*
 * Binds a WeiXin account to the current user with no input from the user. The authorization code
 * comes in as an intent extra, and onCreate submits a UserBindArchon at once; its task is a
 * UserAuthenticationWeiXinAsyncTask built from that code. Success shows a toast and closes the
 * screen, and cancelling closes it as well.
 */
package com.solnemex.lehuo.activity.userlogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.UserBindArchon;
import com.solnemex.lehuo.asynctask.base.BaseAsyncTask;
import com.solnemex.lehuo.asynctask.user.UserAuthenticationWeiXinAsyncTask;
import com.solnemex.lehuo.utils.ToastUtils;

public class UserBindWeiXinActivity extends NavigationActivity {
	

	/**
	 * Key for the WeiXin authorization code; a missing or empty value makes verifyExtras call
	 * finish().
	 */
	public static final String EXTRA_CODE = "EXTRA_CODE";
	private String _code;
	
	private UserBindArchon _bindArchon;
	ImageButton im_titlebar_left;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		verifyExtras();
		super.onCreate(savedInstanceState, R.layout.activity_user_bind_weixin);
		
		// initTask must run before submitData, because submit() relies on the task and result
		// listeners set there.
		initTask();
		
		submitData();
		
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});	}
	
	private void initTask() {
		_bindArchon = new UserBindArchon(this, AppUser.TYPE_WEIXIN);
		_bindArchon.setOnCancelListener(new UserBindArchon.OnBindCancelListener() {
			
			@Override
			public void onCancel() {
				finish();
			}
		});
		_bindArchon.setRunTicketTaskListener(new UserBindArchon.OnBindRunTicketTaskListener() {
			
			@Override
			public BaseAsyncTask onRunTicketTask() {
				// The task is built from _code as read in onCreate.
				return new UserAuthenticationWeiXinAsyncTask(_code, true);
			}
		});
		_bindArchon.setOnFinishedListener(new UserBindArchon.OnBindFinishedListener() {
			
			@Override
			public void onFinished() {
				ToastUtils.show(getString(R.string.user_bind_weixin_succeed));
				finish();
			}
		});
	}
	
	private void submitData() {
		_bindArchon.submit();
	}
	
	private void verifyExtras() {
		Intent intent = getIntent(); 
		_code = intent.getStringExtra(EXTRA_CODE);
		if (_code == null || _code.length() == 0) {
			finish();
		}
	}
	
}
