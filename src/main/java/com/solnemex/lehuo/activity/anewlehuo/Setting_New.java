/*
 * Builds a settings screen whose rows open other screens, shows the cache size and lets the user
 * clear it, and turns its bottom button into either a logout or a login action. onCreate reads the
 * login flag once to choose which rows are visible and what the button says, and onResume starts a
 * cache-size computation each time the screen comes back. The tag on cache_tv is the state shared
 * by the click handler, recycleCache and computeCache, so that at most one background cache task
 * runs at a time. Clearing ends by resetting the tag and recomputing, so the label always ends on
 * a fresh size.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.setting.AboutActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppCache;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.BaseListener;
import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.SampleAsyncTask;
import com.solnemex.lehuo.asynctask.event.SampleEvent;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.utils.ToastUtils;

public class Setting_New extends BaseActivity{

	
	
	ImageButton im_titlebar_left;
	
	RelativeLayout myinfo_rl;
	RelativeLayout bindphone_rl;
	
	TextView phoneno_tv;
	
	RelativeLayout push_rl;
	
	RelativeLayout clearcache_rl;
	// tag holds the cache state: 0 idle, 1 computing, 2 computed, 3 recycling
	TextView cache_tv;
	
	RelativeLayout feedback_rl;
	
	
	RelativeLayout about_rl;
	
	Button logout_btn;
	
	WaitingDialog waitingDialog;
	
	View line;
	
	private Handler messageHandler;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_new);
		waitingDialog = new WaitingDialog(this);
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myinfo_rl = (RelativeLayout) findViewById(R.id.myinfo_rl);
		bindphone_rl = (RelativeLayout) findViewById(R.id.bindphone_rl);
		phoneno_tv = (TextView) findViewById(R.id.phoneno_tv);
		push_rl = (RelativeLayout) findViewById(R.id.push_rl);
		clearcache_rl = (RelativeLayout) findViewById(R.id.clearcache_rl);
		cache_tv = (TextView) findViewById(R.id.cache_tv);
		// The tag must be set before onResume runs computeCache or the clear row is clicked, since
		// both cast it to Integer; 0 lets the first computeCache pass its status check.
		cache_tv.setTag(0);
		feedback_rl = (RelativeLayout) findViewById(R.id.feedback_rl);
		about_rl = (RelativeLayout) findViewById(R.id.about_rl);
		logout_btn = (Button) findViewById(R.id.logout_btn);
		line = findViewById(R.id.line);
		
		// Row visibility and the button label are decided only here and are not refreshed in
		// onResume; the logout click handler re-reads the flag on each click instead.
		if(AppPreferences.loadUserIsLogin()){
			myinfo_rl.setVisibility(View.VISIBLE);
			bindphone_rl.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			logout_btn.setText("退出登录");
		}else{
			myinfo_rl.setVisibility(View.GONE);
			bindphone_rl.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			logout_btn.setText("登录");
		}
		
		myinfo_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				startActivity(new Intent(Setting_New.this, MyInfo.class));
				
			}
		});
		
		phoneno_tv.setText(AppPreferences.loadUserPhone());
		bindphone_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Setting_New.this, BindPhone.class));
				
			}
		});
		push_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				startActivity(new Intent(Setting_New.this, PushSetting.class));
				
			}
		});
		clearcache_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks do nothing until a size has been computed (tag 2), so a clear cannot
				// start while a size computation or another clear is running.
				if((Integer)cache_tv.getTag() == 2){
					recycleCache();
				}
			}
		});
		feedback_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(Setting_New.this, FeedBack.class));
				
			}
		});
		about_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Setting_New.this, AboutActivity.class));
			}
		});
		logout_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When logged out, the button opens Login_New and closes this screen rather than
				// staying underneath it.
				if(AppPreferences.loadUserIsLogin()){
					showLogoutDialog();
				}else{
					startActivity(new Intent(Setting_New.this, Login_New.class));
					finish();
				}
			}
		});
	}
	private void recycleCache() {
		// Moving to state 3 before the task starts makes computeCache, for example from onResume,
		// and the clear row ignore requests until the finish listener runs.
		cache_tv.setTag(3);
		cache_tv.setText(String.format(getString(R.string.setting_title_cache_current),
				getString(R.string.setting_title_cache_recycling)));
		SampleAsyncTask asyncTask = new SampleAsyncTask() {
			@Override
			protected SampleEvent doInBackground(Void... params) {
				SampleEvent event = new SampleEvent(this);
				boolean result = AppCache.recycleCache();
				event.setContent(result);
				return event;
			}
		};
		asyncTask.addOnFinishListener(new BaseListener() {
			@Override
			public void EventActivated(EventInterface event) {
				// The toast appears only when AppCache.recycleCache returned true; on false the
				// size is still recomputed below, so the label shows what remains.
				if ((Boolean) ((SampleEvent) event).getContent()) {
					ToastUtils.show(getString(R.string.setting_cache_finish));
				}
				// Reset to 0 first, because computeCache only starts from 0 or 2 and the tag is 3
				// at this point.
				cache_tv.setTag(0);
				computeCache();
			}
		});
		asyncTask.executeEnhanced();
	}
	private void computeCache() {
		int status = (Integer) cache_tv.getTag();
		// Status 1 or 3 returns at once, so returning to the screen mid-task starts no second
		// task; for example, with tag 1 the running computation later writes its size and sets 2
		// itself.
		if (status == 0 || status == 2) {
			cache_tv.setTag(1);
			cache_tv.setText(String.format(getString(R.string.setting_title_cache_current),
					getString(R.string.setting_title_cache_computing)));

			SampleAsyncTask asyncTask = new SampleAsyncTask() {
				@Override
				protected SampleEvent doInBackground(Void... params) {
					SampleEvent event = new SampleEvent(this);
					String size = AppCache.computeCacheSize();
					event.setContent(size);
					return event;
				}
			};
			asyncTask.addOnFinishListener(new BaseListener() {
				@Override
				public void EventActivated(EventInterface event) {
					SampleEvent sampleEvent = (SampleEvent) event;
					// The size string from AppCache.computeCacheSize fills the same
					// setting_title_cache_current format used for the computing and recycling
					// labels.
					cache_tv.setText(String.format(
							getString(R.string.setting_title_cache_current),
							sampleEvent.getContent()));
					cache_tv.setTag(2);
				}
			});
			asyncTask.executeEnhanced();
		}
	}
	AlertDialog alertDialog;
	MessageDialog _exitDialog;
	private void showLogoutDialog() {
		// The previous dialog is handed to BaseDialog.prepare before the field is replaced, since
		// each call builds a new MessageDialog.
		BaseDialog.prepare(_exitDialog);
		_exitDialog = new MessageDialog(this,"确认退出登录?");
		_exitDialog.setConfirmButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_exitDialog.dismiss();
				// Logout clears the user through AppUser, then sets the shared
				// App.mine_needrefresh flag before this screen closes.
				AppUser.logout();
				App.mine_needrefresh = true;
				finish();
			}
		});
		_exitDialog.setCancelButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_exitDialog.dismiss();
			}
		});
		_exitDialog.show();
	}
	

	@Override
	public void onResume(){
		super.onResume();
		// Runs on every return to the screen, so the size is recomputed after visiting any child
		// screen.
		computeCache();
	}

	
}
