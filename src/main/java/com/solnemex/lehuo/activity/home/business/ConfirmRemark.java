/*
 * Lets the user enter or edit a note and hands it back to the caller. A "remark" extra, if
 * present, prefills the box. Confirm returns only when the box is non-empty, with result code 3
 * and the text under "remark" in the launching intent. The back button finishes without setting a
 * result.
 */
package com.solnemex.lehuo.activity.home.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class ConfirmRemark extends Activity {
	ImageButton im_titlebar_left;
	EditText content_et;
	Button confirm_btn;
	private String _remark = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 获取传递参数
		getExtra();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_remarkconfirm);
		// 初始化标题栏按钮
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		content_et = (EditText) findViewById(R.id.content_et);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 输入有效时返回备注内容
				if (checkInput()) {
					setResult(
							3,
							getIntent().putExtra("remark",
									content_et.getText().toString()));
					finish();
				}
			}
		});

		// getStringExtra gives null when the key is absent, and then prefilling is skipped and the
		// box stays empty.
		if (!"".equals(_remark) && _remark != null) {
			content_et.setText(_remark);
		}

	}

	private boolean checkInput() {
		boolean legal = true;

		// 备注输入检查
		if (content_et.length() == 0) {
			GakkiAnimations.startShake(content_et);
			legal = false;
		}
		return legal;
	}

	private void getExtra() {
		_remark = getIntent().getStringExtra("remark");
	}

}
