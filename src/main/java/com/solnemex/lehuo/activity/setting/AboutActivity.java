/*
 * Shows the about screen. The title-bar back button closes the activity, and the version label is
 * filled by formatting a string resource with AppSettings.VERSION_NAME.
 */
package com.solnemex.lehuo.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.anewlehuo.BaseActivity;
import com.solnemex.lehuo.application.AppSettings;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {
	/** 版本号 */
	TextView textVersion;
	ImageButton im_titlebar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textVersion = (TextView) findViewById(R.id.textSettingAboutVersion);
		// The setting_about_version resource is used as a format pattern, so it needs a
		// placeholder that takes the version name string.
		textVersion
				.setText(String.format(
						getString(R.string.setting_about_version),
						AppSettings.VERSION_NAME));
	}
	
	
}
