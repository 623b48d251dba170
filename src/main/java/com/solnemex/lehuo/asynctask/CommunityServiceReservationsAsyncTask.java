/*
 * Fetches one page of the current user's community service reservations and returns them in a
 * ModelListEvent. It posts a JSON body to the URL from NetUrl, then copies the handler's error,
 * message, list and total into the event. The constructor turns an item offset into a 1-based page
 * number, and doInBackground resends the request for as long as retryTask asks for another
 * attempt.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.CommunityServiceReservationsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class CommunityServiceReservationsAsyncTask extends NetworkAsyncTask {
	private static final String OBJECT_ID = "objectId";
	private static final String ITEMS = "items";
	private static final String PAGE = "page";

	private static final int PAGE_SIZE = 10;

	private int _items = PAGE_SIZE;
	private int _page;

	/**
	 * 
	 * @param skip
	 *            从哪里开始
	 */
	public CommunityServiceReservationsAsyncTask(int skip) {
		// Integer division maps the offset to a 1-based page. Skip 0 gives page 1, and skip 25
		// gives 25/10 + 1 = 3, so an offset inside a page is treated as that page's start.
		_page = skip / PAGE_SIZE + 1;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {

		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.getCommunityServiceReservations();
		if (url != null) {
			do {
				CommunityServiceReservationsJsonHandler handler = NetRequest
						.post(url, String
								.format("{\"%1$s\":\"%2$s\", \"%3$s\":%4$d, \"%5$s\":%6$d}",
										OBJECT_ID, AppUser.getCurrent()
												.getObjectId(), ITEMS, _items,
										PAGE, _page), "application/json",
								true,
								new CommunityServiceReservationsJsonHandler());

				// The body is rebuilt on every pass, so the user's objectId is read again on each
				// attempt. Only the handler that ends the loop fills the event.
				if (!retryTask(handler)) {
					event.setError(handler.getError());
					event.setMessage(handler.getMessage());
					event.setModelList(handler.getModelList());
					event.setTotal(handler.getTotal());

					break;
				}
			} while (true);
		} else {
			// With no URL, no request is sent and error code 1 is reported.
			event.setError(1);
		}

		return event;
	}
}
