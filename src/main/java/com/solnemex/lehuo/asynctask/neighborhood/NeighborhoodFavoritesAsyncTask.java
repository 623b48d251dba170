/*
 * Gets NetUrl.GET_FAVORITES from a skip offset and returns the parsed links and the server's total
 * in a ModelListEvent.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodFavoritesJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

// 我收藏的链接
public class NeighborhoodFavoritesAsyncTask extends NetworkAsyncTask {
	private int _skip;

	public NeighborhoodFavoritesAsyncTask(int skip) {
		_skip = skip;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		NeighborhoodFavoritesJsonHandler handler;
		do {
			// Skip 40 gives ?skip=40; the request repeats while retryTask accepts the latest
			// handler, and the event reads error, message, list and total from that last one.
			handler = NetRequest.get(NetUrl.GET_FAVORITES + "?skip=" + _skip, true,
					new NeighborhoodFavoritesJsonHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModelList(handler.getModelList());
		event.setTotal(handler.getTotal());
		return event;
	}
}
