/*
 * Loads a single model with one GET request, logging under the "net" tag, and resends while
 * retryTask returns true. It returns the handler's error, message and model in a ModelEvent tagged
 * with the task's mark.
 */
package com.solnemex.lehuo.asynctask;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.GetServiceObjectIdJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class GetServiceObjectIdAsyncTask extends NetworkAsyncTask {

	@Override
	protected EventInterface doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());

		Log.e("net", "GetServiceObjectIdAsyncTask");
		String url = "http://api.example/api/shop/getcustomservice";
		if (url != null) {
			do {
				GetServiceObjectIdJsonHandler handler = NetRequest
						.get(url, true, new GetServiceObjectIdJsonHandler());
				// Only the attempt that ends the loop has its results copied into the event.
				if (!retryTask(handler)) {
					event.setError(handler.getError());
					event.setMessage(handler.getMessage());
					event.setModel(handler.getModel());
					break;
				}
			} while (true);
		} else {
			event.setError(1);
		}

		return event;
	}

}
