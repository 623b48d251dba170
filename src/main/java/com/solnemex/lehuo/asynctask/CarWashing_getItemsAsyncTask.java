/*
 * Fetches a page of items in the background. The URL is built by NetUrl.Business_GetItems from the
 * offset, the hy string, item type, community id, keyword and order. The handler is built with the
 * item type, and the GET is repeated until retryTask declines. The final handler's error, message,
 * model list and total fill a ModelListEvent marked with this task's mark. A null URL sets error 1
 * and skips the network.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.CarWashing_GetItemsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class CarWashing_getItemsAsyncTask extends NetworkAsyncTask {

	private int _skip;
	private String _hy;
	private int _itemtypeid;
	private String _communityid;
	private String _key;
	private int _order;

	public CarWashing_getItemsAsyncTask(int skip,String hy,int itemtypeid,String communityid,String key,int order) {
		_skip = skip;
		_hy = hy;
		_itemtypeid = itemtypeid;
		_communityid = communityid;
		_key = key;
		_order = order;
	}

	@Override
	protected ModelListEvent doInBackground(Void... arg0) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.Business_GetItems(_skip,_hy,_itemtypeid,_communityid,_key,_order);

		if (url != null) {
			CarWashing_GetItemsJsonHandler handler;
			// When the loop exits, handler holds the last attempt, and only its results reach the
			// event.
			do
			{
				handler = NetRequest
				.get(url, true, new CarWashing_GetItemsJsonHandler(_itemtypeid));
			}while(retryTask(handler));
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
