/*
 * Posts an order number and a card number as a JSON body to the CheckHealthInsuranceCard endpoint
 * under App.dataservice_url and returns the parsed result in a ModelEvent. The POST is repeated
 * while retryTask accepts the latest handler, and the event carries that handler's error, message
 * and model.
 */
package com.solnemex.lehuo.asynctask.me.order;

import android.util.Log;

import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.me.order.OrderCheckJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import org.json.JSONObject;

/**
 * 社保卡验卡：用订单号和社保卡号向服务器核对，成功后可交给银行程序付款
 */
public class OrderCheckAsyncTask extends NetworkAsyncTask {
	private static final String ORDERNO = "orderno";
	private static final String YIBAONO = "no";

	private String _orderno;
	private String _yibaono;

	public OrderCheckAsyncTask(String orderno, String yibaono) {
		_orderno = orderno;
		_yibaono = yibaono;
	}

	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());
		// url
		String url = App.dataservice_url + "CheckHealthInsuranceCard";
		Log.e("net", "OrderCheckAsyncTask:" + ORDERNO + ":" + _orderno);

		if (url != null) {
			OrderCheckJsonHandler handler;
			// Each attempt rebuilds the same body; JSONObject.quote adds the quotes and escapes
			// quotes and backslashes, so orderno A1 and no 123 give {"orderno":"A1", "no":"123"},
			// and a null field is sent as the string "null".
			do {
				// paras
				String paras = String.format("{\"%1$s\":%2$s, \"%3$s\":%4$s}",
						ORDERNO, JSONObject.quote(String.valueOf(_orderno)),
						YIBAONO, JSONObject.quote(String.valueOf(_yibaono)));
				handler = (OrderCheckJsonHandler) NetRequest.post(url, paras, "application/json", true,
						new OrderCheckJsonHandler());
			} while (this.retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModel(handler.getModel());
		} else {
			event.setError(1);
		}
		return event;
	}
}
