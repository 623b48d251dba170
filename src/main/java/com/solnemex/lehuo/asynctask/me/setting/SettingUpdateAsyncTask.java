/*
 * Sends a GET to NetUrl.GET_UPDATE and returns the handler's error, message and model in a
 * ModelEvent.
 */
package com.solnemex.lehuo.asynctask.me.setting;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.SettingUpdateJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

/**
 * Fetches the newest released version of the app, as a SettingUpdateModel.
 */
public class SettingUpdateAsyncTask extends NetworkAsyncTask {
	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());

		SettingUpdateJsonHandler handler;
		do {
			// Repeated while retryTask accepts the latest handler, each attempt with a fresh
			// handler; only the last attempt's results reach the event.
			handler = NetRequest.get(NetUrl.GET_UPDATE, false, new SettingUpdateJsonHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModel(handler.getModel());

		return event;
	}
}
