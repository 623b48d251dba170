/*
 * Edits the user's signature. The field is prefilled from EXTRA_SIGNATURE and focused with the
 * soft keyboard. onReturn, also run by the back button, always sends back the current text as
 * EXTRA_SIGNATURE with RESULT_OK.
 */
package com.solnemex.lehuo.activity.me.userinformation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.utils.ApplicationUtils;

public class UserInformationSignatureActivity extends NavigationActivity {
	
	public static final String EXTRA_SIGNATURE = "EXTRA_SIGNATURE";
	
	private String _signature;
	
	private EditText _textInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		verifyExtras();
		super.onCreate(savedInstanceState, R.layout.activity_user_information_signature);
		initView();
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onReturn();
			}
		});
	}
	
	private void initView() {
		_textInput = (EditText)findViewById(R.id.textUserInformationSignatureInput);
		_textInput.setText(_signature);
		_textInput.requestFocus();
		ApplicationUtils.openInputWindowDelay(_textInput);
	}
	
	private void verifyExtras() {
		Intent it = getIntent();
		// A missing extra gives null, which leaves the field empty when initView sets it.
		_signature = it.getStringExtra(EXTRA_SIGNATURE);
	}
	ImageButton im_titlebar_left;

	@Override
	public void onReturn() {
		// No validation here, unlike the name screen: empty text is returned as well.
		ApplicationUtils.closeInputWindow(_textInput);
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_SIGNATURE, _textInput.getText().toString()));
		super.onReturn();
	}
}
