/*
 * Fetches one post by numeric id from NetUrl.GET_DETAIL and returns the parsed model in a
 * ModelEvent.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodPostJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

// 帖子详情
public class NeighborhoodPostAsyncTask extends NetworkAsyncTask {
	private int _id;

	public NeighborhoodPostAsyncTask(int id) {
		_id = id;
	}

	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());
		NeighborhoodPostJsonHandler handler;
		do {
			// Id 57 gives ?id=57; the GET repeats while retryTask accepts the latest handler, and
			// error, message and model come from that last one.
			handler = NetRequest.get(NetUrl.GET_DETAIL + "?id=" + _id, true,
					new NeighborhoodPostJsonHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModel(handler.getModel());
		return event;
	}
}
