/*
 * Adds a product to the user's always-buy list by posting its id as a form field, repeating while
 * retryTask asks, and returns only the handler's error and message in a ValueEvent.
 */
package com.solnemex.lehuo.asynctask.me.favorite;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.handler.ValueJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FavoriteProductAddAsyncTask extends NetworkAsyncTask {

	private int productId;

	public FavoriteProductAddAsyncTask(int productId) {
		this.productId = productId;
	}

	@Override
	protected EventInterface doInBackground(Void... params) {
		ValueEvent event = new ValueEvent(this);
		event.setMark(super.getMark());

		Log.e("net", "FavoriteProductAddAsyncTask");
		
		// url
		String url = "http://api.service.example/api/shop/AddMyAlwaysBuy";

		if (url != null) {
			ValueJsonHandler handler;
			do {
				// A fresh one-pair form list is built each pass, so a retry resends the same
				// productId.
				List<NameValuePair> paras = new ArrayList<NameValuePair>();
				paras.add(new BasicNameValuePair("productId", String
						.valueOf(this.productId)));
				// paras set complete
				handler = NetRequest.post(url, paras,
						true, new ValueJsonHandler());
			} while (this.retryTask(handler));
			// Only error and message are copied; the ValueEvent's other fields stay as its
			// constructor left them.
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
		} else {
			event.setError(1);
		}

		return event;
	}

}
