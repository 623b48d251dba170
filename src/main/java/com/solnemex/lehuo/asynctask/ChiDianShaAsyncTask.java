/*
 * Loads a page of restaurant list entries for the given offset, hy, type, community id, keyword,
 * position and order. The URL comes from NetUrl, and the GET through NetRequest is repeated while
 * retryTask asks for another try. Error, message, model list and total from the final handler fill
 * a ModelListEvent carrying this task's mark. A null URL reports error 1 without a request.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.ChiDianShaJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class ChiDianShaAsyncTask extends NetworkAsyncTask {
	private int _skip;
	private String _hy;
	private String _type;
	private String _communityid;
	private int _order;
	private double _longitude;
	private double _latitude;
	private String _key;
	
	/**
	 * Latitude comes before longitude here, although the fields are assigned in the other order.
	 */
	public ChiDianShaAsyncTask(int skip, String hy, String type, String communityid, String key,double latitude,double longitude, int order) {
		_skip = skip;
		_hy = hy;
		_type = type;
		_communityid = communityid;
		_order = order;
		_longitude = longitude;
		_latitude = latitude;
		_key = key;
	}
	@Override
	protected ModelListEvent doInBackground(Void... arg0) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		// Coordinates are passed as latitude then longitude, matching the constructor's parameter
		// order.
		String url = NetUrl.getChiDianSha_Restaurantlist_new(_skip, _hy, _type, _communityid, _key,_latitude,_longitude, _order);

		if (url != null) {
			ChiDianShaJsonHandler handler;
			do {
				handler = NetRequest.get(url, true,
						new ChiDianShaJsonHandler());
			} while (retryTask(handler));
			// error
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());

			// data
			event.setModelList(handler.getModelList());
			event.setTotal(handler.getTotal());
		} else {
			// url null
			event.setError(1);
		}
		return event;
	}

}
