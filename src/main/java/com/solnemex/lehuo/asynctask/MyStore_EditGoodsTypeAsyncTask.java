/*
 * Edits an existing goods category by posting the category id, store id, name, order and YXBS
 * value as one JSON object. The request repeats while retryTask returns true. The handler's error,
 * message and code are returned in a CodeEvent, or error 1 when the URL is null.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class MyStore_EditGoodsTypeAsyncTask extends NetworkAsyncTask {
	private static final String ID = "FLBH";
	private static final String STOREID = "SHBH";
	private static final String FLMC = "FLMC";
	private static final String SXH = "SXH";
	private static final String YXBS = "YXBS";

	/**
	 * Category id, sent as FLBH; it is posted together with _storeid under SHBH.
	 */
	private int _id;
	private int _storeid;
	private String _name;
	private int _sxh;
	private int _yxbs;

	public MyStore_EditGoodsTypeAsyncTask(int id, int storeid, String name,
			int sxh, int yxbs) {
		_id = id;
		_storeid = storeid;
		_name = name;
		_sxh = sxh;
		_yxbs = yxbs;
	}

	@Override
	protected CodeEvent doInBackground(Void... params) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.MyStore_UpdateGoodsType();
		if (url != null) {
			do {
				// The name is placed between quotes as given, while the four numbers go out bare.
				// For example, id 3 and store 12 start the body as {"FLBH":3, "SHBH":12, ...}.
				CommunityJsonHandler handler = NetRequest
						.post(url, String
								.format("{\"%1$s\":%2$d, \"%3$s\":%4$d, \"%5$s\":\"%6$s\", \"%7$s\":%8$d, \"%9$s\":%10$d}",
										ID, _id, STOREID, _storeid, FLMC,
										_name, SXH, _sxh, YXBS, _yxbs),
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
