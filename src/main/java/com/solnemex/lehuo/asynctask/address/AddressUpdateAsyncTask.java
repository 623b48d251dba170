/*
 * Edits an existing address by posting its id and new fields to the UpdateAddress endpoint,
 * looping while retryTask accepts the handler. The outcome is reported in a CodeEvent with the
 * task mark and the handler's error, message and code.
 */
package com.solnemex.lehuo.asynctask.address;

import android.util.Log;

import org.json.JSONObject;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class AddressUpdateAsyncTask extends NetworkAsyncTask {

	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String PHONE = "phone";
	private static final String ADDRESS = "address";
	private static final String REAL_STORE_ID = "realstoreid";


	private int addressId;
	private String name;
	private String address;
	private String phone;
	private int realstoreid;

	/**
	 * Arguments come in the order name, phone, address, then the store id, which differs from the
	 * field order below.
	 */
	public AddressUpdateAsyncTask(int mAddressId, String mName, String mPhone, String mAddress,
								   int mRealstorey) {
		this.addressId = mAddressId;
		this.name = mName;
		this.address = mAddress;
		this.phone = mPhone;
		this.realstoreid = mRealstorey;

	}

	@Override
	protected CodeEvent doInBackground(Void... params) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());
		Log.e("net", "AddressUpdateAsyncTask");
		CommunityJsonHandler handler = null;
		String url = "http://lehuoapi.example/api/shop/UpdateAddress";
		if (url != null) {
			do {
				handler =
						NetRequest.post(url,
								String.format("{\"%1$s\":%2$d, \"%3$s\":%4$s, \"%5$s\":%6$s, \"%7$s\":%8$s,\"%9$s\":\"%10$d\"}",
										ID, addressId, NAME, JSONObject.quote(name), PHONE, JSONObject.quote(phone),
										ADDRESS, JSONObject.quote(address), REAL_STORE_ID,
										realstoreid), // 数据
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
