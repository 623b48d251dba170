/*
 * Reads the user's order counts with a parameterless GET, repeating while retryTask asks, and
 * returns the handler's error, message and model in a ModelEvent.
 */
package com.solnemex.lehuo.asynctask.me.order;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.me.order.OrderGetCountJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class OrderGetCountAsyncTask extends NetworkAsyncTask {

	@Override
	protected EventInterface doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		Log.e("net", "OrderGetCountAsyncTask");
		
		event.setMark(super.getMark());
		// url
		String url = "http://api.service.example/api/shop/getMyOrderCount";

		// call service
		if (url != null) {
			OrderGetCountJsonHandler handler;
			do {
				// A new handler is created for each attempt, so a retry starts from a fresh
				// parser.
				handler = (OrderGetCountJsonHandler) NetRequest.get(url,
						true, new OrderGetCountJsonHandler());
			} while (this.retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			// The counts arrive as the handler's single model; there is no list or total here.
			event.setModel(handler.getModel());
		} else {
			event.setError(1);
		}
		return event;
	}

}
