/*
 * Submits a user's rating of a service appointment as a JSON POST. The body carries the current
 * user's id card, the appointment id, three integer scores under item1 to item3, and the text
 * under py. The POST repeats while retryTask asks for another attempt. The final handler's error,
 * message and code are returned on a CodeEvent tagged with this task's mark. A null URL sets error
 * 1 without sending anything.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

import org.json.JSONObject;

public class CommunityServiceRateAsyncTask extends NetworkAsyncTask {
	private static final String RATE_SPEED = "item1";
	private static final String RATE_ATTITUDE = "item2";
	private static final String RATE_RESULT = "item3";
	private static final String CONTENT = "py";

	private static final String ID_CARD = "idCard";
	private static final String APPOINT_ID = "appointmentId";

	private long _id;
	private int _speed;
	private int _attitude;
	private int _result;
	private String _content;

	public CommunityServiceRateAsyncTask(long id, int speed, int attitude,
			int result, String content) {
		_id = id;
		_speed = speed;
		_attitude = attitude;
		_result = result;
		_content = content;
	}

	@Override
	protected CodeEvent doInBackground(Void... arg0) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.getCommunityServiceRate();

		if (url != null) {
			// quote the user's text so it stays a single JSON string value
			String content = _content != null ? JSONObject.quote(_content) : "\"null\"";
			// The id card is wrapped in quotes by the format itself but is not escaped, unlike the
			// text; the long appointment id fits %4$d.
			String data = String
					.format("{\"%1$s\":\"%2$s\", \"%3$s\":%4$d, \"%5$s\":%6$d, \"%7$s\":%8$d, \"%9$s\":%10$d, \"%11$s\":%12$s}",
							ID_CARD, AppUser.getCurrent().getIdCard(),
							APPOINT_ID, _id, RATE_SPEED, _speed, RATE_ATTITUDE,
							_attitude, RATE_RESULT, _result, CONTENT, content);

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
