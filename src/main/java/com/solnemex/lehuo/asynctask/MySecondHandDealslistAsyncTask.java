/*
 * Requests one page of the user's second-hand deals, filtered by type and key, by posting those
 * values with the page size and page number as JSON. The parsed list comes back in a
 * ModelListEvent, retrying while retryTask returns true. The server's total is kept only for the
 * first page.
 */
package com.solnemex.lehuo.asynctask;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.lehuo.secondhanddeals.SecondHandDealslistJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.utils.FormatUtils;

/**
 * 二手成交列表
 */
public class MySecondHandDealslistAsyncTask extends NetworkAsyncTask {

	private static final String TYPE = "type";
	private static final String KEY = "key";
	private static final String ITEMS = "items";
	private static final String PAGE = "page";
	/**
	 * The constructor divides offsets by this, so a caller paging forward should step skip by the
	 * same 15.
	 */
	public static final int PAGE_SIZE = 15;

	private int _items = PAGE_SIZE;
	private int _page;
	private int _type;
	private String _key;

	/**
	 * 
	 * @param skip
	 *            从哪开始
	 */
	public MySecondHandDealslistAsyncTask(int skip, int type, String key) {
		// Skip 30 gives 30/15 + 1 = 3, and any skip from 0 to 14 gives page 1.
		_page = skip / PAGE_SIZE + 1;
		_type = type;
		_key = key;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {

		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());

		Log.e("net", "MySecondHandDealslistAsyncTask");

		String url = "http://api.example/api/mobi/GetMySecondHandDeals";
		if (url != null) {
			do {
					// The key is passed through FormatUtils.escapeJson before it goes between
					// quotes. Type, items and page are written bare with %d, so they arrive as
					// JSON integers.
					SecondHandDealslistJsonHandler handler = NetRequest
							.post(url, String.format(
									"{ \"%1$s\":%2$d, \"%3$s\":\"%4$s\", \"%5$s\":%6$d, \"%7$s\":%8$d}",
									TYPE, _type, KEY, FormatUtils.escapeJson(_key), ITEMS, _items, PAGE, _page),
									"application/json", true,
									new SecondHandDealslistJsonHandler());

				if (!retryTask(handler)) {
					event.setError(handler.getError());
					event.setMessage(handler.getMessage());
					event.setModelList(handler.getModelList());
					// Only page 1 carries the server's total; later pages report -1. For example,
					// skip 15 gives page 2 and a total of -1, so a caller can keep the count it
					// got from the first load.
					event.setTotal(_page == 1 ? handler.getTotal() : -1);
					break;
				}
			} while (true);
		} else {
			event.setError(1);
		}

		return event;
	}
}
