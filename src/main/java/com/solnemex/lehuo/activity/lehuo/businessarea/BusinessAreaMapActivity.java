/*
 * Sets the map title and shows the merchant's name and address from the detail page's extras in
 * the map panel. A missing extra shows as "null" through string concatenation. The back button
 * closes the screen.
 */
package com.solnemex.lehuo.activity.lehuo.businessarea;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseActivity;

/**
 * 商家在地图上的位置：标出详情页传来的商家名称和地址
 */
public class BusinessAreaMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_area_map);
		((TextView) findViewById(R.id.tv_titlebar)).setText(R.string.map_merchant_title);
		((TextView) findViewById(R.id.tv_map_point)).setText(getIntent().getStringExtra("merchantName")
				+ "\n" + getIntent().getStringExtra("merchantAddress"));
		findViewById(R.id.im_titlebar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
