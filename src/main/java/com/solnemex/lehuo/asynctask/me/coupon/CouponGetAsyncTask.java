/*
 * Claims a coupon by posting its id as a form field, repeating the request while retryTask asks
 * for another try, and returns a ValueEvent holding the handler's error, message and success flag.
 */
package com.solnemex.lehuo.asynctask.me.coupon;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.handler.me.coupon.CouponJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CouponGetAsyncTask extends NetworkAsyncTask {

	private int couponId;

	public CouponGetAsyncTask(int couponId) {
		this.couponId = couponId;
	}

	@Override
	protected EventInterface doInBackground(Void... params) {
		ValueEvent event = new ValueEvent(this);
		event.setMark(super.getMark());

		Log.e("net", "CouponGetAsyncTask");
		
		// URL
		String url = "http://api.service.example/api/shop/TakeCoupon";

		if (url != null) {
			CouponJsonHandler handler;
			do {
				// The form list is rebuilt on every pass, so each retry sends the same single
				// couponId pair.
				List<NameValuePair> paras = new ArrayList<NameValuePair>();
				paras.add(new BasicNameValuePair("couponId", String
						.valueOf(this.couponId)));
				handler = (CouponJsonHandler) NetRequest.post(url,
						paras, true, new CouponJsonHandler());
			} while (this.retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			// Only the success flag is taken from CouponJsonHandler here; no list or total is
			// copied into this event.
			event.setSuccess(handler.isSuccess());
		} else {
			event.setError(1);
		}

		return event;
	}

}
