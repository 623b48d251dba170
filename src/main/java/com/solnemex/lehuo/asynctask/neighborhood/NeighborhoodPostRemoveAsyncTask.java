/*
 * Asks the server to delete one neighborhood post by its integer id and returns the outcome as a
 * JsonEvent. doInBackground sends the id as the single Id form field and repeats the POST with a
 * new ValueJsonHandler while retryTask says to. It then copies the final error code and message
 * into the event stamped with the task's mark.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.handler.ValueJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NeighborhoodPostRemoveAsyncTask extends NetworkAsyncTask {
	private int _id;
	private static final String ID = "Id";

	public NeighborhoodPostRemoveAsyncTask(int id) {
		_id = id;
	}

	@Override
	protected JsonEvent doInBackground(Void... params) {
		JsonEvent event = new JsonEvent(this);
		event.setMark(super.getMark());
		String url = "http://api.community.example/api/sns/RemovePost";
		if (url != null) {
			List<NameValuePair> parmas = new ArrayList<NameValuePair>();
			parmas.add(new BasicNameValuePair(ID, String
					.valueOf(_id)));
			ValueJsonHandler handler = null;
			do {
				handler = NetRequest.post(url, parmas, true,
						new ValueJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			// The form list is local to this call, and the event already holds the copied result
			// before it is cleared.
			parmas.clear();
		} else {
			event.setError(1);
		}
		return event;
	}

}
