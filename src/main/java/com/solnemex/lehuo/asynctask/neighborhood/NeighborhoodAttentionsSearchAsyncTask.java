/*
 * Searches users by a key, one page from a skip offset, and returns the matches with the server's
 * total in a ModelListEvent, repeating the GET while retryTask accepts the latest handler.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import android.net.Uri;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodAttentionsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

// 按昵称搜索用户
public class NeighborhoodAttentionsSearchAsyncTask extends NetworkAsyncTask {
	private int _skip;
	private String _key;

	public NeighborhoodAttentionsSearchAsyncTask(int skip, String key) {
		_skip = skip;
		_key = key;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		NeighborhoodAttentionsJsonHandler handler;
		do {
			// Uri.encode percent-encodes the key as UTF-8, so spaces and & cannot split the query:
			// key "a b&c" gives key=a%20b%26c.
			handler = NetRequest.get(NetUrl.GET_ATTENTION_USER_BY_KEY + "?skip=" + _skip + "&key="
					+ Uri.encode(_key), true, new NeighborhoodAttentionsJsonHandler(true));
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModelList(handler.getModelList());
		event.setTotal(handler.getTotal());
		return event;
	}
}
