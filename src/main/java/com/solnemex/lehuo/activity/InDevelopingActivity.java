package com.solnemex.lehuo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.anewlehuo.BaseActivity;

/**
 * Placeholder for a feature not yet developed: the "title" extra (the entry's label) in the title
 * bar and a notice that the feature is in development.
 */
public class InDevelopingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_developing);
		ImageButton im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title"));
	}
}
