/*
 * Lists the user's coupons in one of two modes, chosen by the "skipType" extra. With no skipType
 * it shows the coupons of the tab picked by "which" and hides its own title bar, as CouponTab
 * embeds it that way. With "orderConfirm" it encodes the passed product list, loads only the
 * usable coupons, and returns the picked coupon's id and amount as result code 5. The list reloads
 * on every onResume, so coupons claimed in CouponGetActivity, which the bottom button opens,
 * appear on return.
 */
package com.solnemex.lehuo.activity.me.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.adapter.me.coupon.CouponListAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.me.coupon.CouponGetUsableAsyncTask;
import com.solnemex.lehuo.asynctask.me.coupon.CouponMyAsyncTask;
import com.solnemex.lehuo.model.me.coupon.CouponModel;
import com.solnemex.lehuo.model.shoppingcar.ShoppingCarModel;

import java.util.List;

/** 我的优惠券tab其中一项 未使用 已使用 已过期 */

public class CouponMyActivity extends BaseNewActivity {

	private RefreshListArchon listArchon;
	private CouponListAdapter adapter;
	

	private Button bt_coupon_list_bottom;
	/**
	 * Tab index from "which", defaulting to 0; CouponTab passes 0, 1 or 2.
	 */
	private int type;
	private ImageButton ib_titlebar_left;
	private RelativeLayout rl_tital_bar;
	private String skipType;
	private String productTotalPrice;
	private String merchantId;
	/**
	 * Products of the order being confirmed; loadData reads it only in orderConfirm mode, where it
	 * must be non-null.
	 */
	List<ShoppingCarModel> productList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so they are already set for any setup the base
		// class runs there.
		type = getIntent().getIntExtra("which", 0);
		skipType = getIntent().getStringExtra("skipType");
		productTotalPrice = getIntent().getStringExtra("productTotalPrice");
		merchantId = getIntent().getStringExtra("merchantId");
		productList = (List<ShoppingCarModel>) getIntent().getSerializableExtra("productModelList");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading happens here rather than in setup, so the first load comes with the first resume
		// and later resumes reload.
		listArchon.manualRefresh();
	}

	@Override
	public int setView() {
		return R.layout.activity_coupon_list;
	}

	@Override
	public void initView() {
		rl_tital_bar = (RelativeLayout) findViewById(R.id.rl_tital_bar);
		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
		// Tabs started by CouponTab pass no skipType, so the title bar is hidden and CouponTab's
		// own title is used.
		if (skipType == null) {
			rl_tital_bar.setVisibility(View.GONE);
		}
		// 底下的 立即去领取优惠券
		bt_coupon_list_bottom = (Button) findViewById(R.id.bt_coupon_list_bottom);

		listArchon = new RefreshListArchon(this, R.id.listView);
		listArchon.setRefreshing(true);
		listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
			@Override
			public void onLoadData() {
				loadData();
			}
		});

		// In orderConfirm mode, picking a coupon returns its amount and id to the caller and closes this screen.
		listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CouponModel couponModel = (CouponModel) listArchon.getItem(position);
				couponModel.getEnableAmount();
				double couponPrice = couponModel.getCouponAmount();
				String couponId = couponModel.getId();
				if (skipType != null
						&& skipType.equals("orderConfirm")) {
					setResultForOrder(couponPrice,couponId);
				}
			}
		});

		adapter = new CouponListAdapter(this, listArchon.getListView(),
				type);
		
		listArchon.setAdapter(adapter);
		listArchon.getLayout().setBackgroundColor(
				getResources().getColor(R.color.background_gray2));
	}

	private void setResultForOrder(double couponPrice, String couponId) {
		// The amount is sent as a String, e.g. 12.5 becomes "12.5", and both extras are added to
		// the intent that launched this screen.
		setResult(5, getIntent().putExtra("couponId", couponId).putExtra(
                "couponPrice", "" + couponPrice));
		finish();
	}

    private void loadData() {
        if (skipType != null
                && skipType.equals("orderConfirm")) {
            // skipType=orderConfirm --> 从订单的确认页面跳转过来

            String params = "";
            // Each product becomes "id,count", joined by "|"; products 12 x2 and 7 x1 give
            // "12,2|7,1", and an empty list gives "".
            for (int i = 0; i < productList.size(); i++) {
                ShoppingCarModel shoppingCarModel = productList.get(i);
                // The last product gets no trailing separator.
                if (i == productList.size() - 1) {
                    params += shoppingCarModel.getProductId() + "," + shoppingCarModel.getProductCount();
                } else {
                    params += shoppingCarModel.getProductId() + "," + shoppingCarModel.getProductCount() + "|";
                }
            }
            // 从确认页过来然后直接获取可用的优惠券 -- CouponGetUsableAsyncTask
            listArchon.setAsyncTask(new CouponGetUsableAsyncTask(params));
        }
        else {
            // 优惠券展示 --> CouponMyAsyncTask
            listArchon.setAsyncTask(new CouponMyAsyncTask(listArchon.getAdapter()
                    .getModelCount(), type));
        }
		listArchon.executeAsyncTask();

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		// Opens the claim screen; onResume refreshes this list on return.
		bt_coupon_list_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CouponMyActivity.this,
						CouponGetActivity.class);
				startActivity(intent);
			}
		});

		ib_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
