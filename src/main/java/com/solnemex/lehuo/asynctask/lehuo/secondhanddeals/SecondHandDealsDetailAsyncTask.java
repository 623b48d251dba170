/*
 * Fetches the details of one second-hand deal by id and returns the handler's model list, error
 * and message in a ModelListEvent, reposting while retryTask accepts the handler.
 */
package com.solnemex.lehuo.asynctask.lehuo.secondhanddeals;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.lehuo.secondhanddeals.SecondHandDealsDetailJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

/**
 *  获取二手交易详细内容
 */

public class SecondHandDealsDetailAsyncTask extends NetworkAsyncTask {
	
	public static final int PAGE_SIZE = 15;

	private static final String COMMUNITY_ID = "communityId";
	private static final String TYPE = "type";
	private static final String KEY = "key";
	private static final String PAGE = "page";
	private static final String ITEMS = "items";

	private int id;

	public SecondHandDealsDetailAsyncTask(int id) {
		
		super();

		this.id=id;
	}

	@Override
	protected ModelListEvent doInBackground(Void... p) {
		ModelListEvent e = new ModelListEvent(this);
		e.setMark(super.getMark());
		String url="http://service.example/api/mobi/GetSecondHandDealsData";
		Log.e("net","SecondHandDealsDetailAsyncTask");
		if (url != null) {
			SecondHandDealsDetailJsonHandler handler = null;
			do {
				
				// The id is formatted with %s inside quotes, so id 42 is sent as {"id":"42"}.
				handler = NetRequest.post(
						url,
						String.format("{\"%1$s\":\"%2$s\"}", "id", this.id),
						"application/json",
						true,
						new SecondHandDealsDetailJsonHandler()
					);
			} while (this.retryTask(handler));
			
			// No total is set here; only the error, message and model list of the last attempt
			// reach the event.
			e.setError(handler.getError());
			e.setMessage(handler.getMessage());
			e.setModelList(handler.getModelList());

		} else {
			e.setError(1);
		}

		return e;
	}

}
