/*
 * Posts a product id to the URL from NetUrl.MyStore_RemoveGood, together with the store id from
 * AppPreferences and YXBS fixed at 0. It resends while retryTask returns true and returns the
 * handler's error, message and code in a CodeEvent, or error 1 when the URL is null.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class MyStore_RemovegoodAsyncTask extends NetworkAsyncTask {
	private static final String ID = "SPBH";
	private static final String STOREID = "SHBH";
	private static final String YXBS = "YXBS";

	private int _id;

	public MyStore_RemovegoodAsyncTask(int id) {
		_id = id;
	}

	@Override
	protected CodeEvent doInBackground(Void... params) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());
		
		String url = NetUrl.MyStore_RemoveGood();
		if (url != null) {
			do {
				// The store id is read from AppPreferences inside the loop, so each retry sends
				// whatever value is stored at that moment. YXBS is always written as 0 by this
				// task.
				CommunityJsonHandler handler = NetRequest
						.post(url, String.format("{\"%1$s\":%2$d, \"%3$s\":%4$d, \"%5$s\":%6$d}",
								ID, _id, STOREID, AppPreferences.loadUserStoreId(), YXBS, 0),
								"application/json", true,
								new CommunityJsonHandler());

				if (!retryTask(handler)) {
					event.setError(handler.getError());
					event.setMessage(handler.getMessage());
					event.setCode(handler.getCode());
					break;
				}
			} while (true);
		} else {
			event.setError(1);
		}

		return event;
	}
}
