/*
 * Shows the about QR code layout, which is handed to NavigationActivity's onCreate overload, and
 * makes the title-bar back button close the screen.
 */
package com.solnemex.lehuo.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;

/**
 * 关于二维码
 */
public class AboutQRCodeActivity extends NavigationActivity {
	ImageButton im_titlebar_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_about_qrcode);
		// Looked up after super.onCreate, the call that is given this screen's layout.
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
