/*
 * Property-service menu screen: three rows open the announcement, report-submission and
 * report-search activities, and the title-bar button finishes. The activity is the single click
 * listener for all four views and dispatches on view id.
 */
package com.solnemex.lehuo.activity.propertyservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.anewlehuo.BaseActivity;
import com.solnemex.lehuo.activity.anewlehuo.PMAnnounce;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.utils.ApplicationUtils;

public class PropertyServiceActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton im_titlebar_left;
	private RelativeLayout rl_property_service_interaction,rl_property_service_report,rl_property_service_search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_service);
		// initView must run before initLisener, because listeners are attached to the views it
		// looks up.
		initView();
		initLisener();
		initData();
	}
	
	private void initView() {
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		rl_property_service_interaction = (RelativeLayout) findViewById(R.id.rl_property_service_interaction);
		rl_property_service_report = (RelativeLayout) findViewById(R.id.rl_property_service_report);
		rl_property_service_search = (RelativeLayout) findViewById(R.id.rl_property_service_search);
	}
	
	private void initLisener() {
		im_titlebar_left.setOnClickListener(this);
		rl_property_service_interaction.setOnClickListener(this);
		rl_property_service_report.setOnClickListener(this);
		rl_property_service_search.setOnClickListener(this);
	}
	
	private void initData() {
		
	}
	

	@Override
	public void onClick(View v) {
		// Ids that match no case fall to default and do nothing.
		switch (v.getId()) {
		case R.id.im_titlebar_left:
			finish();
			break;
			
		case R.id.rl_property_service_interaction:
			startActivity(new Intent(this, PMAnnounce.class));
			break;
			
		case R.id.rl_property_service_report:
			startActivity(new Intent(this, PropertyReportReportActivity.class));
			break;
			
		case R.id.rl_property_service_search:
			startActivity(new Intent(this, PropertySearchActivity.class));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Starts the intent only when the stored login flag is set and the user profile has been
	 * completed; otherwise it opens the profile-completion or the login screen instead.
	 */
	private void openActivity(boolean needLogin, boolean needImprove,
			Intent intent) {
		if (AppPreferences.loadUserIsLogin()) {
			if (AppUser.hasImproved()) {
				startActivity(intent);
			} else {
				ApplicationUtils.openImproveActivity(this);
			}
		} else {
			ApplicationUtils.openLoginActivity(this);
		}
	}

}
