/*
 * Fetches one merchant's details on a background thread. doInBackground builds a GET URL from the
 * merchant id and runs it through NetRequest with a Business_GetMerchantDetailJsonHandler. It then
 * copies that handler's error code, message and parsed model into a ModelEvent tagged with this
 * task's mark.
 */
package com.solnemex.lehuo.asynctask.business;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.Business_GetMerchantDetailJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

/**
 * 得到商家详情
 * 
 */
public class GetMerchantDetailAsyncTask extends
		NetworkAsyncTask {

	/**
	 * Appended to the query string without encoding, which an int does not need; for example 42
	 * gives ?id=42.
	 */
	private int merchantId;

	public GetMerchantDetailAsyncTask(int merchantId) {
		this.merchantId = merchantId;
	}

	@Override
	protected ModelEvent doInBackground(Void... params) {
		// prepare event
		ModelEvent taskEvent = new ModelEvent(GetMerchantDetailAsyncTask.this);
		Log.e("net", "GetMerchantDetailAsyncTask");
		taskEvent.setMark(getMark());

		// make request
		String url = "http://api.service.example/api/shop/GetMerchantDetail?id="
				+ merchantId;
		if (url != null) {
			Business_GetMerchantDetailJsonHandler jsonHandler;
			// Each pass builds a new handler, so a retry starts from a fresh parse instead of the
			// failed attempt's state. The loop ends once retryTask returns false for the latest
			// handler, and only that handler's results are reported.
			do {
				jsonHandler = NetRequest.get(url, true,
						new Business_GetMerchantDetailJsonHandler());
			} while (retryTask(jsonHandler));

			// generate result
			taskEvent.setError(jsonHandler.getError());
			taskEvent.setMessage(jsonHandler.getMessage());
			taskEvent.setModel(jsonHandler.getModel());
		} else {
			taskEvent.setError(1);
		}

		return taskEvent;
	}

}
