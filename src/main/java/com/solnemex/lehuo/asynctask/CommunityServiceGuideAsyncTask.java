/*
 * Posts a guide id and the current user's community id as a JSON body to the guide endpoint, then
 * wraps the parsed guide model, error and message in a ModelEvent. A failed request is sent once
 * more through retryTask. When NetUrl gives no URL, the task sets error 1 and sends nothing.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.CommunityServiceGuideJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

/**
 * Loads one service guide of the user's community.
 */
public class CommunityServiceGuideAsyncTask extends NetworkAsyncTask {
	private static final String ID = "id";
	private static final String COMMUNITY_ID = "communityId";

	private long _id;

	public CommunityServiceGuideAsyncTask(long id) {
		_id = id;
	}

	@Override
	protected ModelEvent doInBackground(Void... arg0) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.getCommunityServiceGuide();
		if (url != null) {
			// With id 42 and community id 7 this gives {"id":42, "communityId":7}; the community
			// id goes in through %s without quotes, so its string form is written as it is.
			String data = String.format("{\"%1$s\":%2$d, \"%3$s\":%4$s}", ID, _id,
					COMMUNITY_ID, AppUser.getCurrent().getCommunityId());
			CommunityServiceGuideJsonHandler handler;
			do {
				handler = NetRequest.post(url, data,
						"application/json", false, new CommunityServiceGuideJsonHandler());
			} while (retryTask(handler));
			// error
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			// data
			event.setModel(handler.getModel());
		} else {
			// url null
			event.setError(1);
		}

		return event;
	}
}
