/*
 * Presents the store menu: a title bar back button and six rows, each of which opens a screen with
 * startActivity. The goods-type and goods-management rows both open MyStoreGoodsTypes and differ
 * only in the "which" extra, "types" or "goods". The bills and sales rows open
 * InDevelopingActivity with the row's title passed as the "title" extra. The back button just
 * finishes this activity.
 */
package com.solnemex.lehuo.activity.me.mystore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.InDevelopingActivity;

// 我的店铺菜单
public class MyStoreMenu extends Activity {
	ImageButton im_titlebar_left;

	private RelativeLayout _layoutInfo;
	private RelativeLayout _layoutGoodsTypes;
	private RelativeLayout _layoutGoods;
	private RelativeLayout _layoutOrders;
	private RelativeLayout _layoutBills;
	private RelativeLayout _layoutSalesState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystore_menu);
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The row views are found by ids whose names differ from the fields, for example
		// _layoutInfo maps to layoutCommunityServiceGuideCategoryPhone. This mapping decides which
		// row opens which screen, so it must stay in step with the mystore_menu layout.
		_layoutInfo = (RelativeLayout) findViewById(R.id.layoutCommunityServiceGuideCategoryPhone);
		_layoutGoodsTypes = (RelativeLayout) findViewById(R.id.layoutCommunityServiceGuideCategoryPublic);
		_layoutGoods = (RelativeLayout) findViewById(R.id.layoutCommunityServiceGuideCategoryPolicy);
		_layoutOrders = (RelativeLayout) findViewById(R.id.layoutCommunityServiceGuideCategoryIntroduction);
		_layoutBills = (RelativeLayout) findViewById(R.id.layoutCommunityServiceGuideCategoryActivity);
		_layoutSalesState = (RelativeLayout) findViewById(R.id.layoutCommunityServiceGuideCategoryConvention);
		// 店铺信息
		_layoutInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the same info screen that MyStoreMain hosts in its first tab, here as a
				// standalone activity.
				startActivity(new Intent(MyStoreMenu.this, MyStoreInfo.class));
			}
		});
		// 商品分类
		_layoutGoodsTypes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivity(new Intent(MyStoreMenu.this,
						MyStoreGoodsTypes.class).putExtra("which", "types"));
			}
		});
		// 商品管理
		_layoutGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyStoreMenu.this,
						MyStoreGoodsTypes.class).putExtra("which", "goods"));
			}
		});
		// 订单
		_layoutOrders.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Orders open the four-tab MyStore_OrderTab rather than a single list.
				startActivity(new Intent(MyStoreMenu.this, MyStore_OrderTab.class));
			}
		});
		// 财务账目
		_layoutBills.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyStoreMenu.this, InDevelopingActivity.class).putExtra("title", "财务账目"));
			}
		});
		// 销售统计
		_layoutSalesState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyStoreMenu.this, InDevelopingActivity.class).putExtra("title", "销售统计"));
			}
		});
	}

}
