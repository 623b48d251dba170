/*
 * Picks the user's sex, with true meaning male, as shown by which check image updateSex makes
 * visible. EXTRA_SEX sets the initial mark. A tap on either row marks it, stores it as the
 * RESULT_OK extra and finishes at once. The back button finishes without setting a result.
 */
package com.solnemex.lehuo.activity.me.userinformation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;

public class UserInformationSexActivity extends NavigationActivity {
	
	public static final String EXTRA_SEX = "EXTRA_SEX";
	
	private boolean _sex;
	
	private RelativeLayout _layoutMale;
	private RelativeLayout _layoutFemale;
	
	private ImageView _imageMale;
	private ImageView _imageFemale;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		verifyExtras();
		super.onCreate(savedInstanceState, R.layout.activity_user_information_sex);
		initView();
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// No setResult here, so the caller receives RESULT_CANCELED.
				finish();
			}
		});
	}
	
	private void initView() {
		_imageMale = (ImageView)findViewById(R.id.imageUserInformationSexMale);
		_imageFemale = (ImageView)findViewById(R.id.imageUserInformationSexFemale);
		_layoutMale = (RelativeLayout)findViewById(R.id.layoutUserInformationSexMale);
		_layoutFemale = (RelativeLayout)findViewById(R.id.layoutUserInformationSexFemale);
		_layoutMale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateSex(true);
				// The result is set before finish so the caller receives the tapped value.
				setSexResult(true);
				finish();
			}
		});
		_layoutFemale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateSex(false);
				setSexResult(false);
				finish();
			}
		});
		
		// Marks the initial choice; it must follow the findViewById calls that fill both image
		// fields.
		updateSex(_sex);
	}
	
	ImageButton im_titlebar_left;
	private void updateSex(boolean sex) {
		if (sex) {
			_imageMale.setVisibility(View.VISIBLE);
			_imageFemale.setVisibility(View.GONE);
		}
		else {
			_imageMale.setVisibility(View.GONE);
			_imageFemale.setVisibility(View.VISIBLE);
		}
	}

	private void verifyExtras() {
		Intent it = getIntent();
		// A missing extra defaults to true, so the male row is marked.
		_sex = it.getBooleanExtra(EXTRA_SEX, true);
	}
	
	private void setSexResult(boolean sex) {
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_SEX, sex));
	}
}
