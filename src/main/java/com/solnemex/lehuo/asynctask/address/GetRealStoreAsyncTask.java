/*
 * Loads one merchant's physical stores by GET with the merchant id in the query, for example
 * merchantId=9. The call repeats while retryTask accepts the handler, whose error, message and
 * model list then fill a ModelListEvent stamped with the task mark.
 */
package com.solnemex.lehuo.asynctask.address;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.address.GetRealStoreJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class GetRealStoreAsyncTask extends NetworkAsyncTask {

	private int merchantId;
	public GetRealStoreAsyncTask(int merchantId) {
		this.merchantId = merchantId;
	}

	@Override
	protected EventInterface doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		GetRealStoreJsonHandler handler = null;
		Log.e("net", "GetRealStoreAsyncTask");
		String url = "http://lehuoapi.example/api/shop/GetRealStore?merchantId=" + merchantId;
		if (url != null) {
			do {
				// A new handler is built on every attempt, so parsed data from a failed try is not
				// carried into the next.
				handler = NetRequest.get(url, true, new GetRealStoreJsonHandler());
			} while (retryTask(handler));

			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModelList(handler.getModelList());
		} else {
			event.setError(1);
		}
		return event;
	}

}
