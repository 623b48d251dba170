/*
 * Fetches one slice of my store's orders with a GET whose URL NetUrl builds from the offset and
 * the state string. The parsed orders and the handler's total go back in a ModelListEvent. A null
 * URL sets error 1 without a request; otherwise a failed request gets one retry.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.me.order.OrderListJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

/**
 * Lists my store's orders in one state, from the given offset.
 */
public class MyStore_OrderlistAsyncTask extends NetworkAsyncTask {

	private int _skip;
	private String _which;

	public MyStore_OrderlistAsyncTask(int skip, String which) {
		_skip = skip;
		_which = which;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.MyStore_getOrders(_skip, _which);
		if (url != null) {
			OrderListJsonHandler handler;
			do {
				handler = NetRequest.get(url, true, new OrderListJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModelList(handler.getModelList());
			// The total is passed on as the handler parsed it, not counted from the list of this
			// slice.
			event.setTotal(handler.getTotal());
		} else {
			event.setError(1);
		}

		return event;
	}
}
