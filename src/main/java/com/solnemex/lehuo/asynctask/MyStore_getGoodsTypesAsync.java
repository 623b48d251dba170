/*
 * Posts a store number to the goods-type endpoint and returns the parsed types and the handler's
 * total in a ModelListEvent. Unlike the removal and on-sale tasks, the store number comes from the
 * caller, not from AppPreferences.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.me.MyStore_getGoodsTypesJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

/**
 * Lists the goods types of a store.
 */
public class MyStore_getGoodsTypesAsync extends NetworkAsyncTask {
	private static final String STOREID = "SHBH";

	private int _storeid;

	public MyStore_getGoodsTypesAsync(int storeid) {
		_storeid = storeid;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.MyStore_GetGoodsTypes();
		if (url != null) {
			MyStore_getGoodsTypesJsonHandler handler;
			do {
				// Store 12 gives the body {"SHBH":12}. A failed request is sent once more, and a
				// null URL skips the request and sets error 1.
				handler = NetRequest.post(url, String.format("{\"%1$s\":%2$d}", STOREID, _storeid),
						"application/json", true, new MyStore_getGoodsTypesJsonHandler());
			} while (retryTask(handler));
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
