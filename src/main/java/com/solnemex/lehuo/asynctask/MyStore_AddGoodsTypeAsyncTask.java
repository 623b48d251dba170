/*
 * Creates a goods category for a store by posting its store id, name, order and YXBS value as
 * JSON. It repeats the request while retryTask returns true and reports the handler's error,
 * message and code in a CodeEvent. If there is no URL, it reports error 1 without sending
 * anything.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class MyStore_AddGoodsTypeAsyncTask extends NetworkAsyncTask {
	private static final String STOREID = "SHBH";
	private static final String NAME = "FLMC";
	private static final String ORDER = "SXH";
	private static final String YXBS = "YXBS";

	private int _storeid;
	private String _name;
	private int _order;
	private int _yxbs;
	
	public MyStore_AddGoodsTypeAsyncTask(int storeid, String name, int order, int yxbs) {
		_storeid = storeid;
		_name = name;
		_order = order;
		_yxbs = yxbs;
	}

	@Override
	protected CodeEvent doInBackground(Void... params) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());
		
		String url = NetUrl.MyStore_AddGoodsType();
		if (url != null) {
			do {
				// The name goes between quotes as given, while the three numbers are written bare
				// with %d so they arrive as JSON integers. For example, store 7, order 2 and YXBS
				// 1 produce {"SHBH":7, "FLMC":"...", "SXH":2, "YXBS":1}.
				CommunityJsonHandler handler = NetRequest
						.post(url, String.format("{\"%1$s\":%2$d, \"%3$s\":\"%4$s\", \"%5$s\":%6$d, \"%7$s\":%8$d}",
								STOREID, _storeid, NAME, _name, ORDER, _order, YXBS, _yxbs),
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
