/*
 * Removes one product from the always-buy list with a POST. The product id is sent twice:
 * URL-encoded in the query string and raw as a form pair. The request repeats while retryTask asks
 * for it, and only the handler's error code and message are reported through a ValueEvent. No mark
 * is set on the event and no model is attached.
 */
package com.solnemex.lehuo.asynctask.business.drugsmarket;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.handler.ValueJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RemoveAlwaysBuyAsyncTask extends NetworkAsyncTask {

	private String productId;

	/**
	 * Form field name for the pair placed in the POST body.
	 */
	private static final String PRODUCT_ID = "productId";

	public RemoveAlwaysBuyAsyncTask(String productId) {

		this.productId = productId;
	}

	@Override
	protected EventInterface doInBackground(Void... params) {
		ValueEvent taskEvent = new ValueEvent(RemoveAlwaysBuyAsyncTask.this);
		// encode escapes the id for the query string, while the form pair below keeps the raw
		// value, so both carry the same id in different forms.
		String url = "http://api.service.example/api/shop/RemoveAlwaysBuy?productId="
				+ encode(productId);
		Log.e("net", "RemoveAlwaysBuyAsyncTask");
		if (url != null) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair(PRODUCT_ID, productId));
			ValueJsonHandler jsonHandler;
			do {
				jsonHandler = NetRequest.post(url, pairs, true,
						new ValueJsonHandler());
			} while (retryTask(jsonHandler));
			// generate results
			taskEvent.setError(jsonHandler.getError());
			taskEvent.setMessage(jsonHandler.getMessage());
		} else {
			taskEvent.setError(1);
		}
		return taskEvent;
	}

	/**
	 * URL-encodes the value as UTF-8. String.valueOf turns a null id into the text "null", so that
	 * word is what gets sent. If encoding throws, the unescaped text is returned instead.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

}
