/*
 * Shows eight category tiles and returns the one the user taps to the calling activity. Every tile
 * shares one click listener. The listener puts the tapped tile's displayed text into the launching
 * Intent as the "type" extra, sets result code 9 and closes the screen. Unlike the search screen,
 * the returned value is the label text, not a numeric code.
 */
package com.solnemex.lehuo.activity.lehuo.secondhanddeals;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;

public class SecondHandDealsTypeSelect extends NavigationActivity {
	
	ImageButton im_titlebar_left;
	TextView shumajiadian;
	TextView fushixiebao;
	TextView riyongbaihuo;
	TextView jiajuwujin;
	TextView tushuyinxiang;
	TextView guwanzhongbiao;
	TextView yundongwanju;
	TextView qitafenlei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android rejects the request.
		// Here it removes the default title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_second_hand_deals_type_select);
		
		shumajiadian = (TextView) findViewById(R.id.shumajiadian);
		fushixiebao = (TextView) findViewById(R.id.fushixiebao);
		riyongbaihuo = (TextView) findViewById(R.id.riyongbaihuo);
		jiajuwujin = (TextView) findViewById(R.id.jiajuwujin);
		tushuyinxiang = (TextView) findViewById(R.id.tushuyinxiang);
		guwanzhongbiao = (TextView) findViewById(R.id.guwanzhongbiao);
		yundongwanju = (TextView) findViewById(R.id.yundongwanju);
		qitafenlei = (TextView) findViewById(R.id.qitafenlei);
		shumajiadian.setOnClickListener(listener);
		fushixiebao.setOnClickListener(listener);
		riyongbaihuo.setOnClickListener(listener);
		jiajuwujin.setOnClickListener(listener);
		tushuyinxiang.setOnClickListener(listener);
		guwanzhongbiao.setOnClickListener(listener);
		yundongwanju.setOnClickListener(listener);
		qitafenlei.setOnClickListener(listener);
		
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves through the base class's onReturn rather than calling finish directly, so
				// this path sets no result itself.
				onReturn();
			}
		});
	}
	
	/**
	 * Each branch reads the text of the view it names, which is the same view that was tapped. For
	 * example, tapping tushuyinxiang returns that tile's label under code 9. getText yields a
	 * CharSequence, so the extra is stored as one, and the caller has to read it back as a
	 * CharSequence.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			switch(tv.getId()){
			case R.id.shumajiadian:
				setResult(9,getIntent().putExtra("type", shumajiadian.getText()));
				finish();
				break;
			case R.id.fushixiebao:
				setResult(9,getIntent().putExtra("type", fushixiebao.getText()));
				finish();
				break;
			case R.id.riyongbaihuo:
				setResult(9,getIntent().putExtra("type", riyongbaihuo.getText()));
				finish();
				break;
			case R.id.jiajuwujin:
				setResult(9,getIntent().putExtra("type", jiajuwujin.getText()));
				finish();
				break;
			case R.id.tushuyinxiang:
				setResult(9,getIntent().putExtra("type", tushuyinxiang.getText()));
				finish();
				break;
			case R.id.guwanzhongbiao:
				setResult(9,getIntent().putExtra("type", guwanzhongbiao.getText()));
				finish();
				break;
			case R.id.yundongwanju:
				setResult(9,getIntent().putExtra("type", yundongwanju.getText()));
				finish();
				break;
			case R.id.qitafenlei:
				setResult(9,getIntent().putExtra("type", qitafenlei.getText()));
				finish();
				break;
			}
		}
	};
	
	
}
