/*
 * Builds coupon rows for a list whose look depends on a type fixed at construction. Each call
 * inflates a new row, applies the type's styling, then fills the amounts, remark, name and date
 * range from the model. Type 0 uses the normal background and shows an expiring mark near the end
 * date; types 1 and 2 use the expired background and grey text; any other type gets no styling.
 */
package com.solnemex.lehuo.adapter.me.coupon;

import android.annotation.SuppressLint;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CouponListAdapter extends BaseListAdapter {
	/**
	 * Selects the styling branch in getView; only 0, 1 and 2 are handled.
	 */
	private int type;

	public CouponListAdapter(Context context, final AbsListView listview,
			int type) {
		super(context, new ArrayList(), listview);
		this.type = type;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(getContext(), R.layout.item_coupon_list, null);
		LinearLayout ll_couppon_left = (LinearLayout) view
				.findViewById(R.id.ll_couppon_left);
		TextView tv_couppon_derate = (TextView) view
				.findViewById(R.id.tv_couppon_derate);
		TextView tv_couppon_rule = (TextView) view
				.findViewById(R.id.tv_couppon_rule);
		TextView tv_couppon_name = (TextView) view
				.findViewById(R.id.tv_coupon_name);
		TextView tv_coupon_remark = (TextView) view
				.findViewById(R.id.tv_coupon_remark);
		TextView tv_couppon_date = (TextView) view
				.findViewById(R.id.tv_couppon_date);
		ImageView iv_couppon_expiring = (ImageView) view
				.findViewById(R.id.iv_coupon_expiring);
		ImageView iv_couppon_use = (ImageView) view
				.findViewById(R.id.iv_couppon_use);

		CouponModel model = (CouponModel) getItem(position);

		// The amounts stay as Double, so string concatenation prints them with a decimal part: 10
		// shows as 10.0.
		Double couponAmount = model.getCouponAmount();
		Double enableAmount = model.getEnableAmount();
		model.getId();

		String name = model.getName();
		String remark = model.getRemark();
		String beginTime = model.getBeginTime();
		String endTime = model.getEndTime();
		String date = beginTime + "-" + endTime;

		switch (type) {
		case 0:
			ll_couppon_left.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.coupon_left));
			// Dates are compared at midnight of each day: now is cut to yyyy.MM.dd and parsed
			// back, so only whole days count.
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(new SimpleDateFormat("yyyy.MM.dd").parse(endTime));
				long curr = c.getTimeInMillis();
				String nowtime = new SimpleDateFormat("yyyy.MM.dd")
						.format(new Date(System.currentTimeMillis()));
				c.setTime(new SimpleDateFormat("yyyy.MM.dd").parse(nowtime));
				// Three days is 259,200,000 ms, which fits in int; an end date three days after
				// today gives curr equal to next plus that, so the mark shows, four days out it
				// does not, and an end date already past also shows it.
				long next = c.getTimeInMillis();
				// show the expiring mark when the end date is within three days
				if (next + 3 * 24 * 60 * 60 * 1000 >= curr) {
					iv_couppon_expiring.setVisibility(View.VISIBLE);
				} else {
					iv_couppon_expiring.setVisibility(View.GONE);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			ll_couppon_left.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.coupon_left_expired));
			iv_couppon_use.setVisibility(View.GONE);
			iv_couppon_expiring.setVisibility(View.GONE);
			tv_couppon_name.setTextColor(getContext().getResources().getColor(
					R.color.coupon_gray));
			tv_coupon_remark.setTextColor(getContext().getResources().getColor(
					R.color.coupon_gray));
			if (iv_couppon_expiring.getVisibility() == View.VISIBLE) {
			}
			break;
		case 2:
			ll_couppon_left.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.coupon_left_expired));
			iv_couppon_use.setVisibility(View.GONE);
			iv_couppon_expiring.setVisibility(View.GONE);
			tv_couppon_name.setTextColor(getContext().getResources().getColor(
					R.color.coupon_gray));
			tv_coupon_remark.setTextColor(getContext().getResources().getColor(
					R.color.coupon_gray));
			break;

		}
		tv_couppon_derate.setText(couponAmount + "");
		tv_couppon_rule.setText("满" + enableAmount + "元可用");
		// An empty remark leaves the remark view untouched, so no empty brackets appear.
		if (!remark.equals("")) {
			tv_coupon_remark.setText("(" + remark + ")");
		}
		tv_couppon_name.setText(name);
		tv_couppon_date.setText(date);

		return view;

	}

	@SuppressWarnings("deprecation")
	private void SetCouponNoUse(LinearLayout ll_couppon_left,
			TextView tv_couppon_name, ImageView iv_couppon_use) {
		ll_couppon_left.setBackgroundDrawable(getContext().getResources()
				.getDrawable(R.drawable.coupon_left_expired));
		iv_couppon_use.setVisibility(View.GONE);
		tv_couppon_name.setTextColor(getContext().getResources().getColor(
				R.color.coupon_gray));
	}
}
