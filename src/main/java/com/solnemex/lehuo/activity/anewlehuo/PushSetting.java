/*
 * Shows the push settings layout, creates a waiting dialog, and makes the title bar's left button
 * close the screen.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.dialog.WaitingDialog;

/*
 * 推送设置
 */
public class PushSetting extends BaseActivity {
	// 标题栏
	ImageButton im_titlebar_left;

	// 对话框
	WaitingDialog waitingDialog;

	AlertDialog alertDialog;

	private static Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushsetting);

		// The dialog is given this activity as its context.
		waitingDialog = new WaitingDialog(this);

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
