/*
 * Background task that fetches the home page header with a GET on the data service's getindex
 * endpoint, repeating the request while retryTask allows, and copies the handler's error, message
 * and single model into a ModelEvent tagged with the task's mark.
 */
package com.solnemex.lehuo.asynctask.home;

import android.util.Log;

import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.home.HomeHeaderJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class HomeHeaderAsyncTask extends NetworkAsyncTask {
	
	/**
	 * 新建
	 */
	public HomeHeaderAsyncTask(int logicWidth) {
		this.logicWidth = logicWidth;
	}

	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());
		Log.e("net", "HomeHeaderAsyncTask");
		String url = App.dataservice_url + "getindex";
		if (url != null) {
			HomeHeaderJsonHandler handler;
			// A fresh handler is built on each attempt, so the error, message and model copied
			// below come from the last attempt only.
			do {
				handler = NetRequest.get(url,false,new HomeHeaderJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModel(handler.getModel());
		} else {
			event.setError(1);
		}
		return event;
	}
	
	private int logicWidth;
}
