/*
 * Deletes an address by id by posting to the RemoveAddress endpoint, repeating while retryTask
 * asks for it, and returns a CodeEvent carrying the task mark and the handler's error, message and
 * code.
 */
package com.solnemex.lehuo.asynctask.address;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class AddressRemoveAsyncTask extends NetworkAsyncTask {

	private static final String ID = "id";

	private int addressId;

	public AddressRemoveAsyncTask(int mAddressId) {
		this.addressId = mAddressId;

	}

	@Override
	protected CodeEvent doInBackground(Void... params) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());
		Log.e("net", "AddressRemoveAsyncTask");
		CommunityJsonHandler handler = null;
		String url = "http://lehuoapi.example/api/shop/RemoveAddress";
		if (url != null) {
			do {
				handler =
						NetRequest.post(url,
								String.format("{\"%1$s\":%2$d}", ID, addressId), // 数据
								"application/json",
								true, new CommunityJsonHandler());

			} while (retryTask(handler));

			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setCode(handler.getCode());
		} else {
			event.setError(1);
		}
		return event;
	}

}
