/*
 * Lists public accounts for either property or community interaction, chosen by the
 * PUBLIC_USER_TYPE extra, and opens a chat with the tapped account. A waiting dialog shown in
 * onCreate stays up until the list's first load completes. The same extra sets the title, selects
 * the task built on every load, and is passed on to the search screen.
 */
package com.solnemex.lehuo.activity.publicusers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.publicusers.PublicInteractionAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.publicusers.PublicInteractionAsyncTask;
import com.solnemex.lehuo.chat.activity.ChatActivity;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.model.login.UserModel;

public class PublicInteractionActivity extends Activity {
	
	/**
	 * Intent extra key; its value is compared with COMMUNITY and PROPERTY.
	 */
	public static final String PUBLIC_USER_TYPE="publicUserType";
	public static final String COMMUNITY = "community";//社区互动
	public static final String PROPERTY = "property";//物业互动
	private ImageButton im_titlebar_left;
	private TextView tv_titlebar;
	private LinearLayout ll_publicuser_search;
	RefreshListArchon refreshListArchon;
	private String publicUserType;
	private WaitingDialog waitingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags are set before super.onCreate and setContentView.
		immerTitle();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_interaction);
		// Closed by the first-loaded listener registered in initData.
		waitingDialog = new WaitingDialog(this);
		waitingDialog.show();
		
		// Read before initView and initData, both of which compare it.
		publicUserType=getIntent().getStringExtra(PUBLIC_USER_TYPE);
		
		initView();
		initData();
		initLisener();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	private void initView() {
		im_titlebar_left = (ImageButton)findViewById(R.id.im_titlebar_left);
		tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		ll_publicuser_search = (LinearLayout) findViewById(R.id.ll_publicuser_search);
		// Any value other than the two constants leaves the title empty.
		if(publicUserType.equals(PublicInteractionActivity.PROPERTY)){
			tv_titlebar.setText("物业互动");
		}else if(publicUserType.equals(PublicInteractionActivity.COMMUNITY)){
			tv_titlebar.setText("社区互动");
		}else{
			tv_titlebar.setText("");
		}
	}
	
	private void initLisener(){
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PublicInteractionActivity.this.finish();
			}
		});
		ll_publicuser_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PublicInteractionActivity.this,PublicInteractionSearchActivity.class);
				intent.putExtra(PublicInteractionActivity.PUBLIC_USER_TYPE, publicUserType);
				startActivity(intent);
			}
		});
	}
	
	private void initData(){
		
		refreshListArchon=new RefreshListArchon(this, R.id.listView);
		refreshListArchon.setPullToRefreshEnabled(true);
		// Cancelling the list closes the whole screen.
		refreshListArchon.setOnCancelListener(new RefreshListArchon.OnCancelListener() {

			@Override
			public void onCancel() {
				PublicInteractionActivity.this.finish();
			}
		});
		refreshListArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's objectId is passed to ChatActivity under the key "objectId".
				UserModel userModel = (UserModel) refreshListArchon.getItem(position);
				String objectId = userModel.getObjectId();
				Intent intent=new Intent(PublicInteractionActivity.this,ChatActivity.class);
				intent.putExtra("objectId", objectId);
				startActivity(intent);
			}
		});
		refreshListArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
			
			@Override
			public void onLoadData() {
				loadData();
			}
		});
		
		PublicInteractionAdapter wuYeHuDong_listAdapter=new PublicInteractionAdapter(this, refreshListArchon.getListView());
		
		refreshListArchon.setAdapter(wuYeHuDong_listAdapter);
		// Registered after the adapter and before the load at the end of this method, so the first
		// result dismisses the waiting dialog.
		refreshListArchon.setOnFirstLoadedListener(new RefreshListArchon.OnFirstLoadedListener() {
			
			@Override
			public void onFirstLoaded() {
				waitingDialog.dismiss();
			}
		});
		loadData();
	}
	
	private void loadData(){
		// Property maps to type 2 and community to 1; for any other type no task is set here
		// before executeAsyncTask is called.
		if(publicUserType.equals(PublicInteractionActivity.PROPERTY)){
			refreshListArchon.setAsyncTask(new PublicInteractionAsyncTask(2, false));
		}else if(publicUserType.equals(PublicInteractionActivity.COMMUNITY)){
			refreshListArchon.setAsyncTask(new PublicInteractionAsyncTask(1, false));
		}
		
		refreshListArchon.executeAsyncTask();

	}

	private void immerTitle() {  
	    // API 19 and up gets a translucent status bar; on 21 and up that flag is swapped for a
	    // transparent bar drawn over the full-screen layout.
	    if (Build.VERSION.SDK_INT >= 19) {  
	        getWindow().addFlags(  
	                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	    }  
	    if (Build.VERSION.SDK_INT >= 21) {  
	        Window window = getWindow();  
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	        window.getDecorView().setSystemUiVisibility(  
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE  
	                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);  
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  
	        window.setStatusBarColor(0);  
	    }  
	}  

}
