/*
 * Retrieves a page of neighborhood posts filed under one topic name and returns them in a
 * ModelListEvent. The constructor URL-encodes the name once. doInBackground appends it with the
 * skip offset to a GET query and retries with a new NeighborhoodPostsJsonHandler while retryTask
 * asks for it. It then copies the error, message, posts and total into the event.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodPostsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class NeighborhoodTopicPostsAsyncTask extends
		NetworkAsyncTask {
	private int skip;
	private String name;

	public NeighborhoodTopicPostsAsyncTask(int skip, String name) {
		this.skip = skip;
		// the name (Chinese, spaces) is encoded because it is appended to the query string
		String s=android.net.Uri.encode(name);
		this.name = s;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		Log.e("net", "NeighborhoodTopicPostsAsyncTask");
		// name was already encoded in the constructor, so encoding it again here would
		// double-escape it; skip is an int and needs no encoding.
		String url = "http://api.community.example/api/sns/GetTopicPosts?skip=" + skip + "&name=" + name;
		if (url != null) {
			NeighborhoodPostsJsonHandler handler = null;

			do {
				handler = NetRequest.get(url, true,
						new NeighborhoodPostsJsonHandler());
			} while (retryTask(handler));

			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			// Only the post list and total are taken from the posts handler, and its notices,
			// prompt and person are not copied into this event.
			event.setModelList(handler.getModelList());
			event.setTotal(handler.getTotal());
		} else {
			event.setError(1);
		}
		return event;
	}

}
