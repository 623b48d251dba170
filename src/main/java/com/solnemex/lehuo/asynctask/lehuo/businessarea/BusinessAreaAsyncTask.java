/*
 * Background task that loads one page of merchants near a location. The constructor turns a skip
 * offset into a 1-based page of fixed size. doInBackground posts a JSON body with category,
 * distance, coordinates, sort, page size and page to GetMerchants, repeating while retryTask
 * allows, and returns a ModelListEvent with the handler's list.
 */
package com.solnemex.lehuo.asynctask.lehuo.businessarea;

import android.util.Log;

import java.util.Locale;

import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.lehuo.businessarea.BusinessAreaJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class BusinessAreaAsyncTask extends NetworkAsyncTask {

	private static final String CLASSIFY = "type";
	private static final String DISTANCE = "distance";
	private static final String LATITUDE = "lat";
	private static final String LONGITUDE = "lon";
	private static final String SORT = "sort";
	private static final String ITEMS = "items";
	private static final String PAGE = "page";

	/**
	 * Page size sent to the server and also the divisor that maps a skip offset to a page number.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * 新建
	 */
	public BusinessAreaAsyncTask(int classsifyId, int distance,
			double longitude, double latitude, int sort, int skip) {
		this._classsifyId = classsifyId;
		this._distacne = distance;
		this._longitude = longitude;
		this._latitude = latitude;
		this._sort = sort;
		this._items = PAGE_SIZE;
		// Integer division maps offsets to pages: skip 0 gives page 1, and skip 10 or 19 both give
		// page 2, so an offset inside a page falls back to that page's start.
		this._page = skip / PAGE_SIZE + 1;
		Log.e("BusinessAreaAsyncTask", "我的位置：longitude:" + longitude+"//latitude:"+latitude);
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		Log.e("net", "BusinessAreaAsyncTask");
		String url = App.dataservice_url + "GetMerchants";
		if (url != null) {
			BusinessAreaJsonHandler handler;
			do {
				// Locale.US keeps the %f coordinates written with a dot as decimal separator, as
				// JSON needs; %f prints six decimals, so 121.5 is sent as 121.500000.
				String jsonRequest = String.format(Locale.US,
						"{\"%1$s\":%2$d, \"%3$s\":%4$d, \"%5$s\":%6$f, \"%7$s\":%8$f, \"%9$s\":%10$d, \"%11$s\":%12$d, \"%13$s\":%14$d}",
						CLASSIFY, _classsifyId, DISTANCE, _distacne, LONGITUDE,
						_longitude, LATITUDE, _latitude, SORT, _sort, ITEMS,
						_items, PAGE, _page);
				handler = NetRequest.post(url,jsonRequest,"application/json",false,new BusinessAreaJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			// With skip 10, _page is 2, so the event below gets -1 and not the handler's total.
			event.setModelList(handler.getModelList());
			// 只有第一页返回总数
			event.setTotal(_page==1? handler.getTotal() : -1);
		} else {
			event.setError(1);
		}
		return event;
	}

	private int _classsifyId;
	private int _distacne;
	private double _longitude;
	private double _latitude;
	private int _sort;
	private int _items;
	private int _page;
}
