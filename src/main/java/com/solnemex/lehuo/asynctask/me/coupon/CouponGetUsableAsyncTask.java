/*
 * Asks for the coupons usable with a given set of items through a GET, repeating while retryTask
 * asks, and returns the handler's error, message, list and total in a ModelListEvent.
 */
package com.solnemex.lehuo.asynctask.me.coupon;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.me.coupon.CouponJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class CouponGetUsableAsyncTask extends NetworkAsyncTask {

	/**
	 * Free-form text sent as the items query value; its format is set by the caller.
	 */
	private String items;

	public CouponGetUsableAsyncTask(String items) {
		this.items = items;
	}

	@Override
	protected EventInterface doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		
		Log.e("net", "CouponGetUsableAsyncTask");
		
		// url
		String url = "http://api.service.example/api/shop/GetUsableCoupon?items="
				+ android.net.Uri.encode(this.items);

		// The items text went through Uri.encode, so characters such as & or spaces stay inside
		// the one query value instead of splitting the URL.
		if (url != null) {
			CouponJsonHandler handler;
			do {
				// get list
				handler = (CouponJsonHandler) NetRequest.get(url, true, new CouponJsonHandler());
			} while (this.retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModelList(handler.getModelList());
			event.setTotal(handler.getTotal());
		} else {
			event.setError(1);
		}

		return event;
	}

}
