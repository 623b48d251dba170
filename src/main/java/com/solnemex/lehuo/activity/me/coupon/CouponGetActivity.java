/*
 * Shows the coupons that can be claimed and claims one when its row is tapped. The
 * RefreshListArchon drives the list: its load listener and the first setup both call loadData,
 * which queues a CouponGetListAsyncTask built from the current item count. A tap is checked
 * against the row's out-of-date tag and the model's claimed flag. If both pass, getCoupon sends a
 * CouponGetAsyncTask through getCouponTask, and a successful claim triggers a manual refresh of
 * the list. getCouponTask exists only after initData has run, so claims depend on that step.
 */
package com.solnemex.lehuo.activity.me.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.adapter.me.coupon.CouponGetListAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.asynctask.me.coupon.CouponGetAsyncTask;
import com.solnemex.lehuo.asynctask.me.coupon.CouponGetListAsyncTask;
import com.solnemex.lehuo.model.me.coupon.CouponModel;
import com.solnemex.lehuo.utils.ToastUtils;

public class CouponGetActivity extends BaseNewActivity {

	private ImageButton ib_titlebar_left;
	/**
	 * Runs the claim request; it is separate from the list's own loader, so claiming does not
	 * replace the list task.
	 */
	private TaskArchon getCouponTask;

	private RefreshListArchon listArchon;
	private CouponGetListAdapter couponGetListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setView() {
		return R.layout.activity_coupon_get;
	}

	@Override
	public void initView() {
		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
		initList();
	}

	/**
	 * Configures the list, hooks it to loadData and starts the first load.
	 */
	private void initList() {
		listArchon = new RefreshListArchon(this, R.id.listView);
		listArchon.setRefreshing(true);
		listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
			@Override
			public void onLoadData() {
				loadData();
			}
		});

		listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CouponModel couponModel = (CouponModel) listArchon.getListView()
						.getModelItem(position);
				// The tapped row must carry a Boolean under R.id.isOutOfDate, because a missing
				// tag would fail when it is unboxed.
				boolean isOutOfDate = (Boolean) view.getTag(R.id.isOutOfDate);
				// Expiry is checked before the claimed flag, so an expired coupon that was already
				// claimed reports expiry.
				if (isOutOfDate) {
					ToastUtils.show("已过期不能领取!");
				} else if (couponModel.isGet()) {
					ToastUtils.show("您已领取过!");
				} else {
					// The model id is a String and must parse as an int; a non-numeric id throws
					// NumberFormatException here.
					getCoupon(Integer.parseInt(couponModel.getId()));
				}
			}
		});

		couponGetListAdapter = new CouponGetListAdapter(this, listArchon.getListView());

		listArchon.setAdapter(couponGetListAdapter);

		loadData();
	}

	@Override
	public void initData() {
		initGetTask();
	}

	private void initGetTask() {
		getCouponTask = new TaskArchon(this, 1);
		getCouponTask.setConfirmEnabled(true);
		getCouponTask.setWaitingEnabled(true);
		getCouponTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent e) {
				// The listener assumes every event from this task is a ValueEvent.
				ValueEvent event = (ValueEvent) e;
				boolean success = event.isSuccess();
				if (success) {
					// Reloads the list so the claimed coupon shows its new state.
					listArchon.manualRefresh();
					ToastUtils.show("领取成功!");
				} else {
					String msg = e.getMessage();
					// A failure with no message shows no toast at all.
					if (msg != null) {
						ToastUtils.show(msg);
					}
				}
			}
		});
	}

	@Override
	public void initListener() {
		ib_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getCoupon(int couponInnerId) {
		getCouponTask.executeAsyncTask(new CouponGetAsyncTask(couponInnerId));
	}

	private void loadData() {
		// The current item count is handed to the task, so each load request reflects how many
		// items are already shown.
		listArchon.setAsyncTask(new CouponGetListAsyncTask(listArchon.getCount()));
		listArchon.executeAsyncTask();
	}

}
