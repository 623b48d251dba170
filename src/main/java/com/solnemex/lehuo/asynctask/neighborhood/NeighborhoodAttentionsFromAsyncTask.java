/*
 * Loads one page of the users who follow the current user, from a skip offset, and returns the
 * list and the server's total in a ModelListEvent.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodAttentionsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

// 关注我的人（粉丝）
public class NeighborhoodAttentionsFromAsyncTask extends NetworkAsyncTask {
	private int _skip;

	public NeighborhoodAttentionsFromAsyncTask(int skip) {
		_skip = skip;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		NeighborhoodAttentionsJsonHandler handler;
		do {
			// Skip goes into the query as is, so skip 20 gives ?skip=20; the GET repeats while
			// retryTask accepts the latest handler, and the event reads that last handler.
			handler = NetRequest.get(NetUrl.GET_ATTENTION_LISTENER + "?skip=" + _skip, true,
					new NeighborhoodAttentionsJsonHandler(true));
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModelList(handler.getModelList());
		event.setTotal(handler.getTotal());
		return event;
	}
}
