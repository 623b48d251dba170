/*
 * Background task that loads the home list with a GET whose skip parameter is the count given at
 * construction, repeating while retryTask allows, and returns a ModelEvent with the handler's
 * error, message and model.
 */
package com.solnemex.lehuo.asynctask.home;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.home.HomeListJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class HomeListAsyncTask extends NetworkAsyncTask {
	
	/**
	 * 新建
	 */
	public HomeListAsyncTask(int count) {
		this.count = count;
	}

	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());
		Log.e("net", "HomeListAsyncTask");
		// count becomes the skip offset as plain digits; for example a count of 20 ends the query
		// with skip=20.
		String url = "http://api.service.example/api/shop/gethomelist?skip=" + count;
		if (url != null) {
			HomeListJsonHandler handler;
			do {
				handler = NetRequest.get(url, false, new HomeListJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModel(handler.getModel());
		} else {
			event.setError(1);
		}
		return event;
	}
	
	private int count;
}
