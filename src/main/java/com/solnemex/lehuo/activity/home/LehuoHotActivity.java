/*
 * Shows the activity_lehuo_hot layout with only one behaviour wired up, the title-bar back button:
 * initView looks the button up, initListener registers this activity as its click listener, and
 * onClick finishes the activity when it is tapped.
 */
package com.solnemex.lehuo.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;

public class LehuoHotActivity extends BaseNewActivity implements View.OnClickListener{

	private ImageButton ib_titlebar_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setView() {
		return R.layout.activity_lehuo_hot;
	}

	@Override
	public void initView() {
		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		ib_titlebar_left.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_titlebar_left:
			finish();
			break;

		default:
			break;
		}
	}
}
