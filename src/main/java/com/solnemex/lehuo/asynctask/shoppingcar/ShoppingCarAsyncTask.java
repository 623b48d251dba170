/*
 * Fetches the cart items with a GET request and returns them in a ModelListEvent, together with
 * the server's error, message and total. The event carries the task's mark so the receiver can
 * match it to the request.
 */
package com.solnemex.lehuo.asynctask.shoppingcar;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.shoppingcar.ShoppingCarJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class ShoppingCarAsyncTask extends NetworkAsyncTask {

	@Override
	protected EventInterface doInBackground(Void... param) {
		ModelListEvent event=new ModelListEvent(this);
		event.setMark(super.getMark());
		Log.e("net","ShoppingCarAsyncTask");
		String UrlString= "http://api.appservice.example/api/shop/GetMerchantShoppingCartItems";
		if(UrlString!=null){
			ShoppingCarJsonHandler handler;
			// Each pass creates a fresh ShoppingCarJsonHandler, so a retried request does not
			// reuse a handler from an earlier attempt.
			do{
				handler=NetRequest.get(UrlString, true,new ShoppingCarJsonHandler());
			}while(retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModelList(handler.getModelList());
			event.setTotal(handler.getTotal());
		}
		else{
			event.setError(1);
		}
		return event;
	}  
}
