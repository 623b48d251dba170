/*
 * Gets NetUrl.GET_SEND_COMMENTS with the skip offset and returns the parsed comments and the
 * server's total in a ModelListEvent, repeating the request while retryTask accepts the latest
 * handler.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodCommentsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

// 我发出的评论
public class NeighborhoodCommentsSendAsyncTask extends NetworkAsyncTask {
	private int _skip;

	public NeighborhoodCommentsSendAsyncTask(int skip) {
		_skip = skip;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		NeighborhoodCommentsJsonHandler handler;
		do {
			// Skip 0 asks for the first page and skip 20 gives ?skip=20; a fresh handler per
			// attempt keeps a failed parse out of the result.
			handler = NetRequest.get(NetUrl.GET_SEND_COMMENTS + "?skip=" + _skip, true,
					new NeighborhoodCommentsJsonHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModelList(handler.getModelList());
		event.setTotal(handler.getTotal());
		return event;
	}
}
