/*
 * Sends a POST that removes one neighborhood favorite, identified by an integer id, and reports
 * the server's error code and message back as a ModelEvent. doInBackground builds the single Id
 * form field and posts it with a new ValueJsonHandler on each attempt until retryTask declines
 * another try. It then copies that handler's result into the event, which carries the mark
 * inherited from NetworkAsyncTask.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.ValueJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NeighborhoodFavoriteRemoveAsyncTask extends NetworkAsyncTask {
	private int _id;
	private static final String ID = "Id";

	public NeighborhoodFavoriteRemoveAsyncTask(int id) {
		_id = id;
	}

	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());
		Log.e("net", "NeighborhoodFavoriteAddAsyncTask");
		String url = "http://api.community.example/api/sns/RemoveFavorite";
		if (url != null) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair(ID, String
					.valueOf(_id)));
			ValueJsonHandler handler = null;
			// A new handler is made for each attempt, so a retried post starts from an empty
			// handler rather than one left by the previous try.
			do {
				handler = NetRequest.post(url, pairs, true,
						new ValueJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			pairs.clear();
		} else {
			event.setError(1);
		}
		return event;
	}

}
