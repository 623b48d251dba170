/*
 * Fetches one page of feedback records for the current user, identified by community id, object id
 * and id card. The parsed list and the total are handed to a ModelListEvent. The caller passes an
 * item offset, which the constructor turns into a 1-based page number.
 */
package com.solnemex.lehuo.asynctask.propertyservice;

import android.util.Log;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.propertyservice.CommunityPropertyReportsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class PropertySearchAsyncTask extends NetworkAsyncTask {
	
	private static final String COMMUNITY_ID = "communityId";
    private static final String OBJECT_ID = "objectId";
    private static final String ID_CARD = "idCard";
	private static final String PAGE = "page";
    private static final String ITEMS = "items";
    private static final int PAGE_SIZE = 10;
    
    /**
     * _items is never changed from PAGE_SIZE, so each request asks for ten records.
     */
    private int _page, _items = PAGE_SIZE;
	
	public PropertySearchAsyncTask(int skip) {
		// Integer division maps offsets to pages: skip 0 to 9 gives page 1, skip 10 gives 2, and
		// skip 25 gives 3. An offset inside a page therefore fetches that whole page.
		_page = skip / PAGE_SIZE + 1;
	}
	
	@Override
	protected ModelListEvent doInBackground(Void... arg0) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		
		Log.e("net","PropertySearchAsyncTask");
		
		String url = "http://api.service.example/api/mobi/GetPMFeedbacks";
		CommunityPropertyReportsJsonHandler handler = null;
		
		if (url == null) {
			event.setError(1);
			return event;
		}

		do {
			String postParam = String
					.format("{\"%1$s\":\"%2$s\", \"%3$s\":\"%4$s\", \"%5$s\":\"%6$s\", \"%7$s\":%8$d, \"%9$s\":%10$d}",
							COMMUNITY_ID, AppUser
									.getCurrent().getCommunityId(), OBJECT_ID,
                            AppUser.getCurrent().getObjectId(), ID_CARD,
							AppUser.getCurrent().getIdCard(), ITEMS, _items,
							PAGE, _page);
            String contentType = "application/json";
            handler = NetRequest.post(
                    url, postParam, contentType, true,
                    new CommunityPropertyReportsJsonHandler());
		} while (retryTask(handler));
		
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModelList(handler.getModelList());
		// The total comes from the handler's parsed reply and is kept apart from the size of this
		// page's list.
		event.setTotal(handler.getTotal());
		
		return event;
	}

}
