/*
 * Sends one GET to NetUrl.GET_QRCODE, repeating it while retryTask accepts the latest handler, and
 * returns that handler's error, message and model in a ModelEvent.
 */
package com.solnemex.lehuo.asynctask.me;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.me.MyQRCodeJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

/**
 * Fetches the signed-in user's own QR code text, as a QRCodeModel.
 */
public class MyQRCodeAsyncTask extends NetworkAsyncTask {
	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());
		Log.e("net", "MyQRCodeAsyncTask");

		MyQRCodeJsonHandler handler;
		do {
			// A new handler is made for each attempt, so nothing read by a failed attempt is
			// carried into a retry.
			handler = NetRequest.get(NetUrl.GET_QRCODE, true, new MyQRCodeJsonHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModel(handler.getModel());

		return event;
	}
}
