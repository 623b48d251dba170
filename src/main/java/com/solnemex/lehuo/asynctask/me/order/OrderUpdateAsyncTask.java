/*
 * Changes an order's status by posting orderid and status as a JSON object, repeating while
 * retryTask asks, and returns the handler's error, message and result code in a CodeEvent.
 */
package com.solnemex.lehuo.asynctask.me.order;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import org.json.JSONObject;

public class OrderUpdateAsyncTask extends NetworkAsyncTask{
	private static final String ORDERID = "orderid";
	private static final String ORDERSTATUS = "status";

	private String orderid;
	/**
	 * Sent as a quoted JSON string, not a number, even when the caller passes digits.
	 */
	private String status;

	public OrderUpdateAsyncTask(String orderid, String status) {
		this.orderid = orderid;
		this.status = status;
	}
	
	@Override
	protected CodeEvent doInBackground(Void... params) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());
		
		// The log shows the values in query-string form, but the request carries them in a JSON
		// body.
		Log.e("net", "OrderUpdateAsyncTask:" + ORDERID + "=" + this.orderid + "&" + ORDERSTATUS + "=" + this.status);
		
		// url
		String url = "http://api.service.example/api/shop/UpdateOrder";
		
		if (url != null) {
			CommunityJsonHandler handler;
			do {
				// With orderid "12" and status "3" the body reads {"orderid":"12",  "status":"3"};
				// a null in either field is sent as the string "null".
				String paras= String.format("{\"%1$s\":%2$s,  \"%3$s\":%4$s}",
						ORDERID, JSONObject.quote(String.valueOf(this.orderid)),
						ORDERSTATUS, JSONObject.quote(String.valueOf(this.status)));

				handler = (CommunityJsonHandler) NetRequest.post(url, paras, "application/json",
						true, new CommunityJsonHandler());
			} while (this.retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setCode(handler.getCode());
		} else {
			event.setError(1);
		}
		return event;
	}
}
