/*
 * Fetches a user's profile from the URL NetUrl.getNeighborhoodUser builds from an object id and a
 * channel id, and returns the parsed model in a ModelEvent.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodUserJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class NeighborhoodUserAsyncTask extends NetworkAsyncTask {
	private String _objectId;
	private String _channelId;

	public NeighborhoodUserAsyncTask(String objectId, String channelId) {
		_objectId = objectId;
		_channelId = channelId;
	}

	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());
		NeighborhoodUserJsonHandler handler;
		do {
			// Both ids go to NetUrl unchanged on each attempt; the GET repeats while retryTask
			// accepts the latest handler.
			handler = NetRequest.get(NetUrl.getNeighborhoodUser(_objectId, _channelId), true,
					new NeighborhoodUserJsonHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModel(handler.getModel());
		return event;
	}

}
