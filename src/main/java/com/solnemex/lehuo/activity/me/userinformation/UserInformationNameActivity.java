/*
 * Edits the user's name. The field is prefilled from EXTRA_NAME and focused with the soft
 * keyboard. The back button runs onReturn, which returns the text as EXTRA_NAME only after it
 * passes validation.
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
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;

public class UserInformationNameActivity extends NavigationActivity {
	
	public static final String EXTRA_NAME = "EXTRA_NAME";
	
	private String _name;
	
	private EditText _textInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the extra before the layout exists so initView can prefill it.
		verifyExtras();
		super.onCreate(savedInstanceState, R.layout.activity_user_information_name);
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
		_textInput = (EditText)findViewById(R.id.textUserInformationNameInput);
		_textInput.setText(_name);
		_textInput.requestFocus();
		ApplicationUtils.openInputWindowDelay(_textInput);
	}
	
	private void verifyExtras() {
		Intent it = getIntent();
		_name = it.getStringExtra(EXTRA_NAME);
	}
	ImageButton im_titlebar_left;

	@Override
	public void onReturn() {
		// Empty input only shakes the field. Input containing the name_exception string also shows
		// an error toast. In both cases no result is set and super.onReturn is not reached.
		if (_textInput.length()==0) {
			GakkiAnimations.startShake(_textInput);
		} 
		else if (_textInput.getText().toString().contains(getString(R.string.name_exception))) {
			GakkiAnimations.startShake(_textInput);
			ToastUtils.show(getString(R.string.user_start_name_error));
		}
		else {
			// Only text that passed both checks gets here; the keyboard is closed before the
			// result is set and the base return runs.
			ApplicationUtils.closeInputWindow(_textInput);
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_NAME, _textInput.getText().toString()));
			super.onReturn();
		}
	}
}
