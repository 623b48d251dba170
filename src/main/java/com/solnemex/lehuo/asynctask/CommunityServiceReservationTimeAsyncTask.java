/*
 * Posts the current community id and a business id to the reservation-time endpoint, then returns
 * the parsed list of times in a ModelListEvent. A request that fails outright is repeated at most
 * once. When there is no endpoint URL, the event carries error 1 and no list.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.CommunityServiceReservationTimesJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

/**
 * Asks which times a community service can be reserved at.
 */
public class CommunityServiceReservationTimeAsyncTask extends NetworkAsyncTask {
	private static final String ID = "businessId";
	private static final String COMMUNITY_ID = "communityId";

	private long _id;

	public CommunityServiceReservationTimeAsyncTask(long id) {
		_id = id;
	}

	@Override
	protected ModelListEvent doInBackground(Void... arg0) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.getCommunityServiceReservationTime();
		if (url != null) {
			// Here the community id is quoted as a JSON string and the business id is a bare
			// number, so community 7 and id 42 give {"communityId":"7", "businessId":42}.
			String data = String.format("{\"%1$s\":\"%2$s\", \"%3$s\":%4$d}", COMMUNITY_ID,
					AppUser.getCurrent().getCommunityId(), ID, _id);
			CommunityServiceReservationTimesJsonHandler handler;
			do {
				handler = NetRequest.post(url, data,
						"application/json", true, new CommunityServiceReservationTimesJsonHandler());
			} while (retryTask(handler));
			// error
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			// data
			event.setModelList(handler.getModelList());
		} else {
			// url null
			event.setError(1);
		}

		return event;
	}
}
