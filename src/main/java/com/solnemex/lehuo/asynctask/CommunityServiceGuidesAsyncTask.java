/*
 * Posts a JSON request for one page of community service guides and returns the parsed list. The
 * caller's item offset is turned into a 1-based page of PAGE_SIZE items. The body combines the
 * current user's community id with the appointment filter, type, page size and page number. The
 * POST repeats while retryTask accepts the handler. A null URL gives error 1.
 */
package com.solnemex.lehuo.asynctask;

import android.util.Log;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.CommunityServiceGuidesJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class CommunityServiceGuidesAsyncTask extends NetworkAsyncTask {
	/**
	 * The APPOINT_ constants are values for the appoint argument, which is sent as enableAppoint.
	 */
	public static final int APPOINT_ALL = -1;
	public static final int APPOINT_UNRESERVATION = 0;
	public static final int APPOINT_RESERVATION = 1;

	public static final int PAGE_SIZE = 15;

	private static final String COMMUNITY_ID = "communityId";
	private static final String APPOINT = "enableAppoint";
	private static final String TYPE = "type";
	private static final String ITEMS = "items";
	private static final String PAGE = "page";

	private int _appoint;
	private int _type;
	private int _items = PAGE_SIZE;
	private int _page;

	public CommunityServiceGuidesAsyncTask(int skip, int appoint, int type) {
		// Integer division maps offsets to pages: skip 0 gives page 1, skip 15 gives page 2, and
		// skip 29 still gives page 2, so an offset inside a page rounds down to that page.
		_page = skip / PAGE_SIZE + 1;
		_appoint = appoint;
		_type = type;
	}

	@Override
	protected ModelListEvent doInBackground(Void... arg0) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.getCommunityServiceGuides();

		if (url != null) {
			// The community id is inserted through %2$s with no surrounding quotes, so its text
			// becomes a raw JSON token; all other values are integers written with %d.
			String data = String
					.format("{\"%1$s\":%2$s, \"%3$s\":%4$d, \"%5$s\":%6$d, \"%7$s\":%8$d, \"%9$s\":%10$d}",
							COMMUNITY_ID, AppUser.getCurrent().getCommunityId(),
							APPOINT, _appoint, TYPE, _type, ITEMS, _items,
							PAGE, _page);
			// data
			Log.e("net", "CommunityServiceGuidesAsyncTask:" + data);

			CommunityServiceGuidesJsonHandler handler;
			do {
				handler = NetRequest.post(
						url, data, "application/json", false,
						new CommunityServiceGuidesJsonHandler());
			} while (retryTask(handler));
			// error
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());

			// data
			event.setModelList(handler.getModelList());
			// Only the first page reports the server total; later pages report -1.
			event.setTotal(_page == 1 ? handler.getTotal() : -1);
		} else {
			// url null
			event.setError(1);
		}

		return event;
	}

}
