/*
 * GETs the home data for a page type, with the type appended as a query parameter, and wraps the
 * single parsed model in a ModelEvent.
 */
package com.solnemex.lehuo.asynctask;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.ViewPagerHandler;
import com.solnemex.lehuo.net.NetRequest;

/**
 * 轮播图: the banners, icons and search text of the page of the given type.
 */
public class ViewPagerAsyncTask extends NetworkAsyncTask {
	private int type;

	public ViewPagerAsyncTask(int type) {
		this.type = type;
	}

	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(getMark());
		// Logs at error level on every run, before the request.
		Log.e("net", "ViewPagerAsyncTask");
		String url = "http://api.service.example/api/shop/gethome?type=" + type;
		ViewPagerHandler handler;
		// The URL is fixed in this class, so there is no null-URL branch; only a failed request is
		// repeated, and only once.
		do {
			handler = NetRequest.get(url, false, new ViewPagerHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModel(handler.getModel());
		return event;
	}
}
