/*
 * Cancels a service appointment by posting the current user's object id and the appointment id as
 * JSON. The POST repeats while retryTask allows. The last handler's error, message and code are
 * returned on a CodeEvent carrying this task's mark. A null URL reports error 1 and skips the
 * request.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class CommunityServiceReservationUndoAsyncTask extends NetworkAsyncTask {
	private static final String ID = "appointmentId";

	private static final String OBJECT_ID = "objectId";
	private long _id;

	public CommunityServiceReservationUndoAsyncTask(long id) {
		_id = id;
	}

	@Override
	protected CodeEvent doInBackground(Void... arg0) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.getCommunityServiceReservationUndo();

		if (url != null) {
			// The object id is quoted as a string while appointmentId goes out as a bare number
			// through %4$d.
			String data = String.format(
					"{\"%1$s\":\"%2$s\", \"%3$s\":%4$d}", OBJECT_ID, AppUser
							.getCurrent().getObjectId(), ID, _id);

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
