/*
 * Loads one page of neighborhood topics from one of three lists, chosen by the which argument, and
 * returns them as a ModelListEvent. doInBackground picks the URL and repeats the GET with a new
 * NeighborhoodTopicJsonHandler while retryTask requests it. It then copies the final error,
 * message, topics and total into the event, which is stamped with the task's mark.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodTopicJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class QuanZi_TopicAsyncTask extends NetworkAsyncTask {

	private String which;
	private int skip;

	public QuanZi_TopicAsyncTask(int skip, String which) {

		this.skip = skip;
		this.which = which;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {

		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		Log.e("net", "QuanZi_TopicAsyncTask");
		String url = null;
		// Calling equals on the literal keeps a null which from throwing, so null falls through to
		// the last branch instead.
		if ("hot".equals(which)) {
			url = "http://api.community.example/api/sns/GetTopicHot?skip=" + skip;

		} else if ("recommend".equals(which)) {
			url = "http://api.community.example/api/sns/GetTopicRecommend?skip=" + skip;

		} else {
			// Any value other than exactly "hot" or "recommend" selects the third list, so null,
			// "mine" and "Hot" all land here.
			url = "http://api.community.example/api/sns/GetTopicMy?skip=" + skip;

		}
		if (url != null) {
			NeighborhoodTopicJsonHandler handler = null;
			do {
				// Each retry builds a new topic handler with the same true argument, so only the
				// last attempt's parsed result is used below.
				handler = NetRequest.get(url, true,
						new NeighborhoodTopicJsonHandler(true));
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModelList(handler.getModelList());
			event.setTotal(handler.getTotal());
		} else {
			event.setError(1);
		}
		return event;
	}

}
