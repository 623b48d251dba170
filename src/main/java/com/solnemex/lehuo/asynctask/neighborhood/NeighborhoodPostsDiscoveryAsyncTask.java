/*
 * Gets one page of NetUrl.GET_DISCOVERY from a skip offset and returns it in a PostsEvent, which
 * beside the posts and total also carries the handler's notices and prompt.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.PostsEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodPostsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

// 发现：所有小区的动态
public class NeighborhoodPostsDiscoveryAsyncTask extends NetworkAsyncTask {
	private int _skip;

	public NeighborhoodPostsDiscoveryAsyncTask(int skip) {
		_skip = skip;
	}

	@Override
	protected PostsEvent doInBackground(Void... params) {
		PostsEvent event = new PostsEvent(this);
		event.setMark(super.getMark());
		NeighborhoodPostsJsonHandler handler;
		do {
			// Retried while retryTask accepts the latest handler; every field set on the event
			// below is read from that last attempt.
			handler = NetRequest.get(NetUrl.GET_DISCOVERY + "?skip=" + _skip, true,
					new NeighborhoodPostsJsonHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModelList(handler.getModelList());
		event.setNotices(handler.getNotices());
		event.setPrompt(handler.getPrompt());
		event.setTotal(handler.getTotal());
		return event;
	}
}
