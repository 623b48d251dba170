/*
 * Supplies coupon rows for a payment list: each call inflates a new coupon row layout, looks up
 * its child views, reads the model at the position into locals and returns the row as inflated.
 */
package com.solnemex.lehuo.adapter.me.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.me.coupon.CouponModel;

import java.util.ArrayList;

public class CouponPayAdapter extends BaseListAdapter {

	public CouponPayAdapter(Context context, final AbsListView listview) {
		super(context, new ArrayList(), listview);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(getContext(), R.layout.item_coupon_list, null);
		LinearLayout ll_couppon_left = (LinearLayout) view.findViewById(R.id.ll_couppon_left);
		TextView tv_couppon_derate = (TextView) view.findViewById(R.id.tv_couppon_derate);
		TextView tv_couppon_rule = (TextView) view.findViewById(R.id.tv_couppon_rule);
		TextView tv_couppon_name = (TextView) view.findViewById(R.id.tv_coupon_name);
		TextView tv_coupon_remark = (TextView) view.findViewById(R.id.tv_coupon_remark);
		TextView tv_couppon_date = (TextView) view.findViewById(R.id.tv_couppon_date);
		ImageView iv_couppon_expiring = (ImageView) view.findViewById(R.id.iv_coupon_expiring);
		ImageView iv_couppon_use = (ImageView) view.findViewById(R.id.iv_couppon_use);
		// getItem comes from the base adapter; the cast assumes each element of the backing list
		// is a CouponModel, otherwise a ClassCastException is thrown.
		CouponModel model = (CouponModel) getItem(position);

		// The int casts drop the fractional part, so an amount of 9.9 becomes 9.
		int couponAmount = (int) model.getCouponAmount();
		int enableAmount = (int) model.getEnableAmount();
		model.getId();
		String name = model.getName();
		String remark = model.getRemark();
		String beginTime = model.getBeginTime();
		String endTime = model.getEndTime();
		// The date range joins begin and end time with a hyphen, as the other coupon adapters do.
		String date = beginTime + "-" + endTime;
		return view;

	}
}
