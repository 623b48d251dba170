/*
 * Lets the user pick a coupon for a payment and returns its amount as result code 3. Both the list
 * and the empty-state text start hidden; after each load, onLoaded shows the list when it has
 * items and the text when it has none. Loading goes through RefreshListArchon with a
 * CouponGetListAsyncTask built from the current item count, started once in initData and again on
 * each load request.
 */
package com.solnemex.lehuo.activity.me.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.adapter.me.coupon.CouponListAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.me.coupon.CouponGetListAsyncTask;
import com.solnemex.lehuo.model.me.coupon.CouponModel;
import com.solnemex.lehuo.view.ultraideal.pullrefresh.PullToRefreshListView;

public class CouponPayActivity extends BaseNewActivity {

	private PullToRefreshListView listView;
	private RefreshListArchon listArchon;
	private CouponListAdapter adapter;

	private TextView tv_coupon_pay;
	private ImageButton ib_titlebar_left;
	private double totalPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String cPrice = getIntent().getStringExtra("totalPrice");
		// The "totalPrice" extra is required and must be numeric: a missing value or bad text
		// throws during creation.
		totalPrice = Double.parseDouble(cPrice);
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setView() {
		return R.layout.activity_coupon_pay;
	}

	@Override
	public void initView() {
		tv_coupon_pay = (TextView) findViewById(R.id.tv_coupon_pay);

		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// Both views stay hidden until the first load ends, so neither flashes before the result
		// is known.
		listView.setVisibility(View.GONE);
		tv_coupon_pay.setVisibility(View.GONE);

	}

	@Override
	public void initData() {
		// The archon wraps the list view already found in initView, so initView must run first.
		listArchon = new RefreshListArchon(this, listView);
		listArchon.setRefreshing(true);

		listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CouponModel couponModel = (CouponModel) listArchon.getItem(position);
				double couponPrice = couponModel.getCouponAmount();
				// Unlike CouponMyActivity, the amount is put as a double extra, not a String.
				setResult(3, getIntent().putExtra("couponPrice", couponPrice));
				finish();
			}
		});

		listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
			@Override
			public void onLoadData() {
				loadData();
			}
		});

		listArchon.setOnLoadedListener(new RefreshListArchon.OnLoadedListener() {
			@Override
			public void onLoaded() {
				// An empty result swaps the list for the empty-state text.
				if (listArchon.getCount() == 0) {
					listView.setVisibility(View.GONE);
					tv_coupon_pay.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
					tv_coupon_pay.setVisibility(View.GONE);
				}
			}

		});

		// Type 0 matches the first tab of CouponTab.
		adapter = new CouponListAdapter(this, listArchon.getListView(), 0);

		listArchon.setAdapter(adapter);

		loadData();
	}

	private void loadData() {
		// Passing the current count keeps later load requests in step with what is already listed.
		listArchon.setAsyncTask(new CouponGetListAsyncTask(listArchon.getCount()));
		listArchon.executeAsyncTask();

	}

	

	@Override
	public void initListener() {
		ib_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CouponPayActivity.this.finish();
			}
		});
	}
}
