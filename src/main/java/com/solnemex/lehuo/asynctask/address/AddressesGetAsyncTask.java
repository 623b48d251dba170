/*
 * Fetches the address list with a GET whose type value goes into the query string, so type 2
 * requests GetAddresses?type=2. The request repeats while retryTask accepts the handler. The
 * handler's error, message and parsed model list are then put in a ModelListEvent carrying the
 * task mark.
 */
package com.solnemex.lehuo.asynctask.address;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.address.AddressesGetJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class AddressesGetAsyncTask extends NetworkAsyncTask {

	private int type ;
	public AddressesGetAsyncTask(int mType) {
		this.type = mType;
	}

	@Override
	protected EventInterface doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		Log.e("net", "AddressesGetAsyncTask");
		event.setMark(super.getMark());
		AddressesGetJsonHandler handler = null;
		String url = "http://lehuoapi.example/api/shop/GetAddresses?type=" + type;
		if (url != null) {
			do {
				handler = NetRequest.get(url, true, new AddressesGetJsonHandler());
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
