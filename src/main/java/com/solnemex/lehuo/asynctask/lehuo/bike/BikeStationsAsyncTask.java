/*
 * GETs the public bike stations near a position, passing latitude and longitude as query
 * parameters, and returns the parsed station list in a ModelListEvent; no total is set.
 */
package com.solnemex.lehuo.asynctask.lehuo.bike;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.lehuo.bike.BikeJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

/**
 * 公共自行车站点，按离给定位置的远近排列，带可借车辆数和可还车位数
 */
public class BikeStationsAsyncTask extends NetworkAsyncTask {

	private static final String URL = "http://api.service.example/api/mobi/GetBikeStations";

	private double _latitude;
	private double _longitude;

	public BikeStationsAsyncTask(double latitude, double longitude) {
		_latitude = latitude;
		_longitude = longitude;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		// The doubles are concatenated with Java's default conversion, so latitude 30.5 and
		// longitude 120.25 give ?lat=30.5&lon=120.25.
		String url = URL + "?lat=" + _latitude + "&lon=" + _longitude;
		BikeJsonHandler handler;
		// Repeated once, and only if the first request fails outright.
		do {
			handler = NetRequest.get(url, false, new BikeJsonHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModelList(handler.getModelList());
		return event;
	}
}
