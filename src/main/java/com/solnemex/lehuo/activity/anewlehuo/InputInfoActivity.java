/*
 * Edits one profile text, chosen by the int extra "which": 1 or no extra means the nickname, any
 * other value means the signature. Both fields are pre-filled from AppPreferences, but only the
 * chosen one is shown. Save returns the text to the caller instead of storing it.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.dialog.WaitingDialog;

public class InputInfoActivity extends BaseActivity {
	ImageButton im_titlebar_left;
	TextView title_tv, save_btn;
	EditText name_et, sign_et;
	AlertDialog alertDialog;
	WaitingDialog waitingDialog;

	private int which = 1;
	private Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so which is already set when the views are configured below.
		getParams_2();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputinfoactivity);
		waitingDialog = new com.solnemex.lehuo.dialog.WaitingDialog(this);

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title_tv = (TextView) findViewById(R.id.title_tv);
		save_btn = (TextView) findViewById(R.id.save_btn);
		name_et = (EditText) findViewById(R.id.name_et);
		sign_et = (EditText) findViewById(R.id.sign_et);
		name_et.setText(AppPreferences.loadUserNickName());
		sign_et.setText(AppPreferences.loadUserSignature());
		if (which == 1) {
			title_tv.setText("昵称");
			name_et.setVisibility(View.VISIBLE);
			sign_et.setVisibility(View.GONE);
		} else {
			title_tv.setText("个性签名");
			name_et.setVisibility(View.GONE);
			sign_et.setVisibility(View.VISIBLE);
		}
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reply is the launching intent itself with one extra added, so its original
				// extras, such as "which", go back too. Result code 11 carries "name"; result code
				// 12 carries "sign".
				if (which == 1) {
					setResult(11, getIntent().putExtra("name",
							name_et.getText().toString()));
					finish();
				} else {
					setResult(12, getIntent().putExtra("sign",
							sign_et.getText().toString()));
					finish();
				}
			}
		});
	}

	private void getParams_2() {
		which = getIntent().getIntExtra("which", 1);
	}
}
