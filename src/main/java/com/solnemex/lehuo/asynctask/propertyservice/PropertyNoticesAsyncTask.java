/*
 * Posts a JSON query for one page of property notices of the current user's community and returns
 * the list and total in a ModelListEvent. The constructor turns the caller's skip offset into a
 * page number. When NetUrl gives no URL, the task sends nothing and returns error 1 with no list.
 */
package com.solnemex.lehuo.asynctask.propertyservice;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.propertyservice.CommunityPropertyNoticesJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

/**
 * Lists the property notices of the user's community, a page at a time.
 */
public class PropertyNoticesAsyncTask extends NetworkAsyncTask {
	private static final String COMMUNITY_ID = "communityId";
	private static final String ITEMS = "items";
	private static final String PAGE = "page";

	private static final int PAGE_SIZE = 10;

	private int _page;

	/**
	 * @param skip
	 *            从哪里开始
	 */
	public PropertyNoticesAsyncTask(int skip) {
		// Pages are 1-based and 10 long, by integer division: skip 0 gives page 1, skip 10 page 2,
		// and skip 15 also page 2.
		_page = skip / PAGE_SIZE + 1;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.getCommunityPropertyNotices();
		if (url != null) {
			// The body looks like {"communityId":"abc", "items":10, "page":2}; the community id is
			// read when the task runs.
			String data = String.format("{\"%1$s\":\"%2$s\", \"%3$s\":%4$d, \"%5$s\":%6$d}",
					COMMUNITY_ID, AppUser.getCurrent().getCommunityId(), ITEMS, PAGE_SIZE, PAGE,
					_page);
			CommunityPropertyNoticesJsonHandler handler;
			do {
				handler = NetRequest.post(url, data,
						"application/json", true, new CommunityPropertyNoticesJsonHandler());
			} while (retryTask(handler));
			// error
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			// data
			event.setModelList(handler.getModelList());
			event.setTotal(handler.getTotal());
		} else {
			// url null
			event.setError(1);
		}

		return event;
	}
}
