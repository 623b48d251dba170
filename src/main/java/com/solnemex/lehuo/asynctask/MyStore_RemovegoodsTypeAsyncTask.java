/*
 * Posts a goods-type number and the store number saved in AppPreferences to the removal endpoint,
 * then reports the server's code in a CodeEvent. The reply is parsed by CommunityJsonHandler. Only
 * a failed request is repeated, and only once; a null URL yields error 1.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

/**
 * Removes a goods type of my store.
 */
public class MyStore_RemovegoodsTypeAsyncTask extends NetworkAsyncTask {
	private static final String ID = "FLBH";
	private static final String STOREID = "SHBH";

	private int _id;

	public MyStore_RemovegoodsTypeAsyncTask(int id) {
		_id = id;
	}

	@Override
	protected CodeEvent doInBackground(Void... params) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.MyStore_RemoveGoodsType();
		if (url != null) {
			CommunityJsonHandler handler;
			do {
				// The body is rebuilt on each attempt, so type 5 in store 12 gives {"FLBH":5,
				// "SHBH":12}.
				handler = NetRequest.post(url, String.format("{\"%1$s\":%2$d, \"%3$s\":%4$d}", ID,
						_id, STOREID, AppPreferences.loadUserStoreId()), "application/json", true,
						new CommunityJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setCode(handler.getCode());
		} else {
			event.setError(1);
		}

		return event;
	}
}
