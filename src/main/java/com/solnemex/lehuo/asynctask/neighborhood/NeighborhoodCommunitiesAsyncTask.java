/*
 * Gets NetUrl.GET_COMMUNITIES and returns the parsed communities and total in a ModelListEvent,
 * retrying while retryTask accepts the latest handler.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodCommunitiesJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

// 邻里小区列表：用户所在的小区标为选中，disable 时其余小区不可选
public class NeighborhoodCommunitiesAsyncTask extends NetworkAsyncTask {
	/**
	 * Given to every handler the task creates, including those for retries, so all attempts parse
	 * the list the same way.
	 */
	private boolean _disable;

	public NeighborhoodCommunitiesAsyncTask(boolean disable) {
		_disable = disable;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		NeighborhoodCommunitiesJsonHandler handler;
		do {
			handler = NetRequest.get(NetUrl.GET_COMMUNITIES, true,
					new NeighborhoodCommunitiesJsonHandler(_disable));
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModelList(handler.getModelList());
		event.setTotal(handler.getTotal());
		return event;
	}
}
