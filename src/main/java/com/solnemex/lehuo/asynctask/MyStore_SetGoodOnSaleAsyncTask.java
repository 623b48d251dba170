/*
 * Sends a good number, the stored store number and the sale flag as one JSON body to the on-sale
 * endpoint, then passes the server's code back in a CodeEvent. Any int flag is written as given. A
 * failed request is retried once, and a null URL gives error 1.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

/**
 * Puts a good of my store on sale (1) or takes it off sale (0).
 */
public class MyStore_SetGoodOnSaleAsyncTask extends NetworkAsyncTask {
	private static final String ID = "SPBH";
	private static final String STOREID = "SHBH";
	private static final String SALE = "ZSBS";

	private int _id;
	private int _sale;

	public MyStore_SetGoodOnSaleAsyncTask(int id, int sale) {
		_id = id;
		_sale = sale;
	}

	@Override
	protected CodeEvent doInBackground(Void... params) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.MyStore_SetGoodOnSale();
		if (url != null) {
			CommunityJsonHandler handler;
			do {
				// Good 9 in store 12, put on sale, gives {"SPBH":9, "SHBH":12, "ZSBS":1}; the body
				// is built anew for each attempt.
				handler = NetRequest.post(url, String.format("{\"%1$s\":%2$d, \"%3$s\":%4$d, \"%5$s\":%6$d}", ID,
						_id, STOREID, AppPreferences.loadUserStoreId(), SALE, _sale), "application/json", true,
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
