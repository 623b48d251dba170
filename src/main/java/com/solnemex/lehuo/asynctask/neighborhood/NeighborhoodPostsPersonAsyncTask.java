/*
 * Fetches one page of a single person's neighborhood posts and returns them together with that
 * person's details as a PostsEvent. doInBackground builds a GET query from skip and the person id,
 * and retries with a new NeighborhoodPostsJsonHandler while retryTask requests it. It then copies
 * the error, message, post list, total and person from the last handler.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.PostsEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodPostsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class NeighborhoodPostsPersonAsyncTask extends NetworkAsyncTask {
	private int _id;
	private int _skip;

	public NeighborhoodPostsPersonAsyncTask(int id, int skip) {
		_id=id;
		_skip = skip;
	}

	@Override
	protected PostsEvent doInBackground(Void... params) {
		PostsEvent event = new PostsEvent(this);
		event.setMark(super.getMark());
		// Both values are plain ints, so they are appended without encoding; skip 20 and id 7 give
		// the query skip=20&id=7.
		String url = "http://api.community.example/api/sns/GetPerson?skip=" + _skip + "&id=" + _id;
		if (url != null) {
			NeighborhoodPostsJsonHandler handler = null;
			do {
				handler = NetRequest.get(url, true,
						new NeighborhoodPostsJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModelList(handler.getModelList());
			event.setTotal(handler.getTotal());
			event.setPerson(handler.getPerson());
		} else {
			event.setError(1);
		}
		return event;
	}

}
