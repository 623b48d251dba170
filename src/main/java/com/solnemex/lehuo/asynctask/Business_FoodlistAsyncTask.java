/*
 * Fetches one page of a merchant's items in the background. The URL is built from the paging
 * offset, merchant id, item type, keyword and sort order, and a GET is sent through NetRequest
 * with a JSON handler built for that item type. The request repeats while retryTask accepts the
 * handler. The last handler's error, message, model list and total are then copied onto a
 * ModelListEvent tagged with this task's mark. A null URL gives error 1 and sends no request.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.Business_GetMerchantItemsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class Business_FoodlistAsyncTask extends NetworkAsyncTask {

	private int _skip;
	private int _merchantid;
	private int _itemtypeid;
	private String _key;
	private int _order;

	public Business_FoodlistAsyncTask(int skip,int merchantid,int itemtypeid,String key,int order) {
		_skip = skip;
		_merchantid = merchantid;
		_itemtypeid = itemtypeid;
		_key = key;
		_order = order;
	}

	@Override
	protected ModelListEvent doInBackground(Void... arg0) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.Business_GetMerchantItems(_skip,_merchantid,_itemtypeid,_key,_order);

		if (url != null) {
			Business_GetMerchantItemsJsonHandler handler;
			// A new handler is built on each attempt, so a retry never reuses parse results from a
			// failed try.
			do
			{
				handler = NetRequest
				.get(url, true, new Business_GetMerchantItemsJsonHandler(_itemtypeid));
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
