/*
 * Asks the server for free WiFi hotspots near a position and hands them back as a ModelListEvent.
 * The request is repeated while retryTask accepts the latest handler, and only that last handler's
 * error, message and list reach the event.
 */
package com.solnemex.lehuo.asynctask.lehuo.freewifi;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.lehuo.freewifi.FreeWifiPointsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

/**
 * 免费WiFi热点，按离给定位置的远近排列
 */
public class FreeWifiPointsAsyncTask extends NetworkAsyncTask {

	private double _latitude;
	private double _longitude;

	public FreeWifiPointsAsyncTask(double latitude, double longitude) {
		_latitude = latitude;
		_longitude = longitude;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		// Coordinates go in through Double.toString, so 31.2 and 121.5 give ?lat=31.2&lon=121.5.
		String url = NetUrl.GET_FREEWIF_IPOINTS + "?lat=" + _latitude + "&lon=" + _longitude;
		FreeWifiPointsJsonHandler handler;
		do {
			handler = NetRequest.get(url, false, new FreeWifiPointsJsonHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModelList(handler.getModelList());
		return event;
	}
}
