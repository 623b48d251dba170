/*
 * Loads one page of the neighborhood post feed, starting after skip posts, and returns it as a
 * PostsEvent. NetUrl builds the URL, and the GET is repeated with a new
 * NeighborhoodPostsJsonHandler while retryTask asks for it. The final handler's error, message,
 * posts, notices, prompt and total are then copied into the event.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.PostsEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodPostsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class NeighborhoodPostsIndexAsyncTask extends NetworkAsyncTask {
	private int _skip;
	public NeighborhoodPostsIndexAsyncTask(int skip){
		_skip=skip;
	}
	
	@Override
	protected PostsEvent doInBackground(Void... params) {
		PostsEvent event = new PostsEvent(this);
		event.setMark(super.getMark());
		// skip is the paging offset handed straight to NetUrl, so 0 skips no posts.
		String url = NetUrl.getNeighborhoodPostsIndex(_skip);
		if (url != null) {
			NeighborhoodPostsJsonHandler handler = null;
			do {
				handler = NetRequest.get(url, true,
						new NeighborhoodPostsJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModelList(handler.getModelList());
			event.setNotices(handler.getNotices());
			event.setPrompt(handler.getPrompt());
			event.setTotal(handler.getTotal());
		} else {
			event.setError(1);
		}
		return event;
	}

}
