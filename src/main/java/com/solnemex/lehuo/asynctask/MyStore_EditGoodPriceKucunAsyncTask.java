/*
 * Updates one product's price and stock count in a store by posting SHBH, SPBH, SPJG and KCSL as
 * one JSON object. It resends while retryTask returns true and returns the handler's error,
 * message and code in a CodeEvent, or error 1 when no URL is available.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

import java.util.Locale;

public class MyStore_EditGoodPriceKucunAsyncTask extends NetworkAsyncTask {
	private static final String SHBH = "SHBH";
	private static final String SPBH = "SPBH";
	private static final String SPJG = "SPJG";
	private static final String KCSL = "KCSL";

	/**
	 * Product id, sent under the SPBH key.
	 */
	private int _id;
	private int _shbh;
	private Double _price;
	private int _kucun;

	public MyStore_EditGoodPriceKucunAsyncTask(int id, int shbh, Double price,
			int kucun) {
		_id = id;
		_shbh = shbh;
		_price = price;
		_kucun = kucun;
	}

	@Override
	protected CodeEvent doInBackground(Void... params) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.MyStore_UpdateGoodPriceKucun();
		if (url != null) {
			do {
				// Locale.US keeps the decimal separator a dot, so the price stays a valid JSON
				// number. %f pads to six places, so 9.9 is sent as 9.900000. The stock count is
				// written as a bare integer.
				CommunityJsonHandler handler = NetRequest
						.post(url, String
								.format(Locale.US, "{\"%1$s\":%2$d, \"%3$s\":%4$d, \"%5$s\":%6$f, \"%7$s\":%8$d}",
										SHBH, _shbh, SPBH, _id, SPJG, _price,
										KCSL, _kucun), "application/json",
								true, new CommunityJsonHandler());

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
