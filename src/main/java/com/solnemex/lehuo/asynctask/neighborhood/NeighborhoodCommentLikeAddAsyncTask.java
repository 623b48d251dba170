/*
 * Posts one id as the PostId form field to NetUrl.ADD_COMMENT_LIKE and returns the reply parsed by
 * NeighborhoodPostCommentJsonHandler in a ModelEvent.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodPostCommentJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//邻里评论点赞
public class NeighborhoodCommentLikeAddAsyncTask extends NetworkAsyncTask {
	private static final String POST_ID = "PostId";

	private int _id;

	public NeighborhoodCommentLikeAddAsyncTask(int id) {
		this._id = id;
	}

	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());
		// The form list is built once and sent unchanged on every retry; id 42 gives PostId=42.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair(POST_ID, String.valueOf(_id)));
		NeighborhoodPostCommentJsonHandler handler;
		do {
			// Repeated while retryTask accepts the latest handler; error, message and model come
			// from the last attempt only.
			handler = NetRequest.post(NetUrl.ADD_COMMENT_LIKE, pairs, true,
					new NeighborhoodPostCommentJsonHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModel(handler.getModel());
		return event;
	}
}
