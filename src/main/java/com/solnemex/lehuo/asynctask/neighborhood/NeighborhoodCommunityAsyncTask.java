/*
 * Fetches one community's details from the URL NetUrl.getNeighborhoodCommunity builds for the
 * serial id, and returns the model in a ModelEvent.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodCommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

// 得到小区详细信息
public class NeighborhoodCommunityAsyncTask extends NetworkAsyncTask {
	private String _serialId;

	public NeighborhoodCommunityAsyncTask(String serialId) {
		_serialId = serialId;
	}

	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());
		NeighborhoodCommunityJsonHandler handler;
		do {
			// The URL is rebuilt for every attempt; the GET repeats while retryTask accepts the
			// latest handler, and only that handler's error, message and model are kept.
			handler = NetRequest.get(NetUrl.getNeighborhoodCommunity(_serialId), true,
					new NeighborhoodCommunityJsonHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModel(handler.getModel());
		return event;
	}
}
