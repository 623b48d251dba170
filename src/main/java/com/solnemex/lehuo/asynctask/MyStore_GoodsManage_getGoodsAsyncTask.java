/*
 * Lists a store's goods in one category, optionally narrowed to one product. It posts the store
 * and category ids, plus a product id when one is set, as JSON. The handler's list and total are
 * returned in a ModelListEvent. The request repeats while retryTask returns true, and a null URL
 * gives error 1.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.me.MyStore_getGoodsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class MyStore_GoodsManage_getGoodsAsyncTask extends NetworkAsyncTask {
	private static final String SHBH = "SHBH";
	private static final String FLBH = "FLBH";
	private static final String SPBH = "SPBH";

	private int _shbh;
	private int _flbh;
	/**
	 * The two-argument constructor leaves this at the int default of 0, which doInBackground reads
	 * as no product filter.
	 */
	private int _spbh;

	public MyStore_GoodsManage_getGoodsAsyncTask(int shbh, int flbh) {
		_shbh = shbh;
		_flbh = flbh;
	}

	public MyStore_GoodsManage_getGoodsAsyncTask(int shbh, int flbh, int spbh) {
		_shbh = shbh;
		_flbh = flbh;
		_spbh = spbh;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.MyStore_GetGoods();
		if (url != null) {
			do {
				MyStore_getGoodsJsonHandler handler;
				// A product id of 0 selects the two-key body, so passing spbh 0 to the
				// three-argument constructor acts like the two-argument one. Any other value adds
				// SPBH, for example {"SHBH":5, "FLBH":2, "SPBH":8}.
				if (0 == _spbh) {
					handler = NetRequest.post(
							url, String.format("{\"%1$s\":%2$d, \"%3$s\":%4$d}",
									SHBH, _shbh, FLBH, _flbh),
							"application/json", true,
							new MyStore_getGoodsJsonHandler());
				} else {
					handler = NetRequest.post(
							url, String
									.format("{\"%1$s\":%2$d, \"%3$s\":%4$d, \"%5$s\":%6$d}",
											SHBH, _shbh, FLBH, _flbh, SPBH,
											_spbh), "application/json",
							true, new MyStore_getGoodsJsonHandler());
				}

				if (!retryTask(handler)) {
					event.setError(handler.getError());
					event.setMessage(handler.getMessage());
					event.setModelList(handler.getModelList());
					event.setTotal(handler.getTotal());
					break;
				}
			} while (true);
		} else {
			event.setError(1);
		}

		return event;
	}
}
