/*
 * Loads shop home data for a given type. The type is appended to the gethome URL, and the GET is
 * repeated while retryTask asks for it. The HomeHeaderJsonHandler's error, message and model are
 * then packed into a ModelEvent carrying this task's mark.
 */
package com.solnemex.lehuo.asynctask.business.drugsmarket;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.home.HomeHeaderJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

/**
 * 商城首页
 */
public class DrugsMarketAsyncTask extends
		NetworkAsyncTask {
	/**
	 * Sent as the type query value; for example 2 yields ?type=2.
	 */
	private int type;

	public DrugsMarketAsyncTask(int type) {

		this.type = type;
	}

	@Override
	protected EventInterface doInBackground(Void... params) {
		ModelEvent taskEvent = new ModelEvent(
				DrugsMarketAsyncTask.this);
		taskEvent.setMark(getMark());
		Log.e("net", "DrugsMarketAsyncTask");
		String url = "http://api.service.example/api/shop/gethome?type="
				+ type;
		if (url != null) {
			HomeHeaderJsonHandler jsonHandler;
			do {
				// Unlike the other requests in these tasks, this one passes false as NetRequest's
				// boolean argument.
				jsonHandler = NetRequest.get(url, false,
						new HomeHeaderJsonHandler());
			} while (retryTask(jsonHandler));

			// generate results
			taskEvent.setError(jsonHandler.getError());
			taskEvent.setMessage(jsonHandler.getMessage());
			taskEvent.setModel(jsonHandler.getModel());
		} else {
			taskEvent.setError(1);
		}
		return taskEvent;
	}

}
