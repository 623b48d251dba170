/*
 * Builds rows for a list of coupons that can be claimed. Each call inflates a new row, resets the
 * expiring mark and claim label, fills amounts, name, date range and remark from the model, then
 * styles the row as claimed, available or sold out. A date check runs after that styling and can
 * override it, marking past-end coupons as out of date and recording the result as a tag on the
 * row.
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

public class CouponGetListAdapter extends BaseListAdapter {
	public CouponGetListAdapter(Context context, final AbsListView listview) {
		super(context, new ArrayList(), listview);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(getContext(), R.layout.item_coupon_list, null);
		LinearLayout ll_couppon_left = (LinearLayout) view
				.findViewById(R.id.ll_couppon_left);
		TextView tv_coupon_derate = (TextView) view
				.findViewById(R.id.tv_couppon_derate);
		TextView tv_coupon_rule = (TextView) view
				.findViewById(R.id.tv_couppon_rule);
		TextView tv_coupon_name = (TextView) view
				.findViewById(R.id.tv_coupon_name);
		TextView tv_coupon_remark = (TextView) view
				.findViewById(R.id.tv_coupon_remark);
		TextView tv_coupon_date = (TextView) view
				.findViewById(R.id.tv_couppon_date);
		ImageView iv_coupon_expiring = (ImageView) view
				.findViewById(R.id.iv_coupon_expiring);
		ImageView iv_coupon_use = (ImageView) view
				.findViewById(R.id.iv_couppon_use);
		TextView tv_coupon_get = (TextView) view
				.findViewById(R.id.tv_couppon_get);

		// These resets come first because the claim branches below only turn the mark on, and the
		// date check later may change it again.
		iv_coupon_expiring.setVisibility(View.GONE);
		iv_coupon_use.setVisibility(View.GONE);
		tv_coupon_get.setVisibility(View.VISIBLE);
		CouponModel model = (CouponModel) getItem(position);

		// Casting truncates the amounts toward zero, so 9.9 shows as 9 and a 99.5 minimum shows as
		// 99.
		int couponAmount = (int) model.getCouponAmount();
		int enableAmount = (int) model.getEnableAmount();
		model.getId();

		String name = model.getName();
		String remark = model.getRemark();
		String beginTime = model.getBeginTime();
		String endTime = model.getEndTime();
		String date = beginTime + "-" + endTime;
		int enableQuantity = model.getEnableQuantity();
		// setData
		tv_coupon_derate.setText(couponAmount + "");
		tv_coupon_rule.setText("满" + enableAmount + "元可用");
		tv_coupon_name.setText(name);
		tv_coupon_date.setText(date);
		// An empty remark leaves the remark view untouched, so no empty brackets appear.
		if (!remark.equals("")) {
			tv_coupon_remark.setText("(" + remark + ")");
		}
		if (model.isGet()) {
			tv_coupon_name.setTextColor(getContext().getResources().getColor(
					R.color.coupon_gray));
			tv_coupon_remark.setTextColor(getContext().getResources().getColor(
					R.color.coupon_gray));
			tv_coupon_get.setTextColor(getContext().getResources().getColor(
					R.color.coupon_gray));
			ll_couppon_left.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.coupon_left_expired));
			tv_coupon_get.setText("已领取");
		} else {
			tv_coupon_name.setTextColor(getContext().getResources().getColor(
					R.color.navigation_title));
			tv_coupon_remark.setTextColor(getContext().getResources().getColor(
					R.color.coupon_gray));
			tv_coupon_get.setTextColor(getContext().getResources().getColor(
					R.color.tab_color));
			tv_coupon_get.setText("点击领取");
			// Sold-out styling applies only to unclaimed coupons; a claimed coupon keeps its
			// claimed label even with no quantity left.
			if (enableQuantity <= 0) {
				tv_coupon_name.setTextColor(getContext().getResources()
						.getColor(R.color.coupon_gray));
				tv_coupon_remark.setTextColor(getContext().getResources()
						.getColor(R.color.coupon_gray));
				tv_coupon_get.setTextColor(getContext().getResources()
						.getColor(R.color.coupon_gray));
				ll_couppon_left.setBackgroundDrawable(getContext()
						.getResources().getDrawable(
								R.drawable.coupon_left_expired));
				iv_coupon_expiring.setVisibility(View.VISIBLE);
				iv_coupon_expiring.setImageResource(R.drawable.coupon_snap_up);
				tv_coupon_get.setText("已抢光");
			}

		}
		// Both values are midnight of their day, since the current time is formatted to yyyy.MM.dd
		// and parsed back, so the comparison is by calendar day: a coupon ending today gives next
		// equal to curr and stays valid, and from the following day it is out of date.
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy.MM.dd").parse(endTime));
			long curr = c.getTimeInMillis();
			String nowtime = new SimpleDateFormat("yyyy.MM.dd")
					.format(new Date(System.currentTimeMillis()));
			c.setTime(new SimpleDateFormat("yyyy.MM.dd").parse(nowtime));
			long next = c.getTimeInMillis();
			// today's date is past the end date: mark as out of date
			if (next > curr) {
				iv_coupon_expiring.setVisibility(View.VISIBLE);
				iv_coupon_expiring
						.setImageResource(R.drawable.coupon_out_of_date);
				tv_coupon_name.setTextColor(getContext().getResources()
						.getColor(R.color.coupon_gray));
				tv_coupon_remark.setTextColor(getContext().getResources()
						.getColor(R.color.coupon_gray));
				tv_coupon_get.setTextColor(getContext().getResources()
						.getColor(R.color.coupon_gray));
				// The claim label is hidden only for an unclaimed, still-stocked coupon; claimed
				// and sold-out rows keep their labels beside the out-of-date mark.
				if (!model.isGet() && enableQuantity > 0) {
					tv_coupon_get.setVisibility(View.GONE);
				}
				// The flag is stored on the row under R.id.isOutOfDate so code holding the view
				// can tell an expired coupon apart.
				view.setTag(R.id.isOutOfDate, true);
			} else {
				iv_coupon_expiring.setVisibility(View.GONE);
				view.setTag(R.id.isOutOfDate, false);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return view;

	}
}
