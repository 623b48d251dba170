/*
 * Background task that checks a scanned QR code with the server by a GET on CheckQRCode carrying
 * the code and the scan type, repeating while retryTask allows. It returns a ModelEvent holding
 * the handler's error, message and model.
 */
package com.solnemex.lehuo.asynctask.home;

import android.net.Uri;
import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.home.QRCodeScanJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class QRCodeScanAsyncTask extends NetworkAsyncTask{
	public QRCodeScanAsyncTask(String code,int type){
		this._code=code;
		this._type=type;
	}
	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());
		Log.e("net", "QRCodeScanAsyncTask");
		// Uri.encode escapes the scanned text so characters such as & or spaces cannot split the
		// query string; the type is an int and goes in as digits.
		String url = "http://api.service.example/api/mobi/CheckQRCode?code=" + Uri.encode(_code) + "&type=" + _type;
		if (url != null) {
			QRCodeScanJsonHandler handler;
			
			do {
				// The scan type is handed to the handler too, so parsing of the reply can depend
				// on which kind of scan was made.
				handler = NetRequest.get(url, true, new QRCodeScanJsonHandler(_type));
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModel(handler.getModel());
		} else {
			event.setError(1);
		}
		return event;
	}
	private String _code; //二维码内容
	private int _type; //扫码类别
}
