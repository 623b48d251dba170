/*
 * Books a community service for a business id at a given time through a JSON POST. The body
 * combines the booking with the current user's community id, object id and id card. The request
 * repeats while retryTask allows. The final handler's error, message and code are placed on a
 * CodeEvent marked with this task's mark. A null URL yields error 1.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class CommunityServiceReservationAsyncTask extends NetworkAsyncTask {
	private static final String ID = "businessId";
	private static final String TIME = "time";

	private static final String COMMUNITY_ID = "communityId";
	private static final String OBJECT_ID = "objectId";
	private static final String ID_CARD = "idCard";

	private long _id;
	private String _time;

	public CommunityServiceReservationAsyncTask(long id, String time) {
		_id = id;
		_time = time;
	}

	@Override
	protected CodeEvent doInBackground(Void... arg0) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.getCommunityServiceReservation();

		if (url != null) {
			// Every string value, including the caller's time, is placed inside quotes without
			// escaping. Only businessId is written as a bare number. Unlike the guides request,
			// communityId is sent here as a quoted string.
			String data = String
					.format("{\"%1$s\":\"%2$s\", \"%3$s\":\"%4$s\", \"%5$s\":%6$d, \"%7$s\":\"%8$s\", \"%9$s\":\"%10$s\"}",
							COMMUNITY_ID, AppUser.getCurrent().getCommunityId(),
							OBJECT_ID, AppUser.getCurrent().getObjectId(), ID,
							_id, ID_CARD, AppUser.getCurrent().getIdCard(),
							TIME, _time);

			CommunityJsonHandler handler;
			do {
				handler = NetRequest.post(url, data,
						"application/json", true, new CommunityJsonHandler());
			} while (retryTask(handler));
			// error
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());

			// data
			event.setCode(handler.getCode());
		} else {
			// url null
			event.setError(1);
		}

		return event;
	}

}
