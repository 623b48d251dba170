/*
 * Fetches one order's details by id with a GET to the shop's GetOrderDetail endpoint and returns
 * the model in a ModelEvent, retrying while retryTask accepts the latest handler.
 */
package com.solnemex.lehuo.asynctask.me.order;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.me.order.OrderDetailJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

/**
 * 订单详情
 */
public class OrderDetailAsyncTask extends NetworkAsyncTask {
	private static final String ORDERID = "orderid";

	private String orderid;

	public OrderDetailAsyncTask(String orderid) {
		this.orderid = orderid;
	}

	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());
		Log.e("net", "OrderDetailAsyncTask:" + ORDERID + "=" + this.orderid);
		// url
		String url = "http://api.service.example/api/shop/GetOrderDetail?" + ORDERID + "=" + this.orderid;

		// The id is appended as given, so orderid 1024 gives GetOrderDetail?orderid=1024; the
		// event takes error, message and model from the last attempt's handler.
		if (url != null) {
			OrderDetailJsonHandler handler;
			do {
				handler = (OrderDetailJsonHandler) NetRequest.get(url, true, new OrderDetailJsonHandler());
			} while (this.retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModel(handler.getModel());
		} else {
			event.setError(1);
		}
		return event;
	}
}
