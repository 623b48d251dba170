/*
 * Shows the title of a property announcement, read from the "title" extra set by the list screen,
 * with a title-bar button that closes the screen.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.dialog.WaitingDialog;

/*
 * 物业公告详情
 */
public class PMAnnounce_Detail extends BaseActivity {
	// 标题栏
	ImageButton im_titlebar_left;

	TextView title_tv;

	// 对话框
	WaitingDialog waitingDialog;

	private String title = "";

	private Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getParam();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmannounce_detail);

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(title);

	}

	private void getParam() {
		// getStringExtra returns null when the extra is absent, which replaces the empty default.
		title = getIntent().getStringExtra("title");
	}

}
