/*
 * Loads one merchant item's detail. The URL is either the base path plus a caller-supplied query
 * string, or a query built from id, merchant id and sale type. The GET repeats while retryTask
 * asks for it, and the ProductDetailJsonHandler's result becomes a marked ModelEvent.
 */
package com.solnemex.lehuo.asynctask.business.product;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.product.ProductDetailJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

/**
 * 商品详细
 */
public class ProductDetailAsyncTask extends
		NetworkAsyncTask {
	private int id;
	private int merchantid;
	private int saleType;
	/**
	 * The empty default means the query is built from the int fields; the String constructor
	 * replaces it.
	 */
	private String param = "";

	public ProductDetailAsyncTask(int id, int merchantid, int saleType) {
		this.id = id;
		this.merchantid = merchantid;
		this.saleType = saleType;
	}
	
	/**
	 * The text is appended directly after the path without encoding, so it must carry its own
	 * leading "?", as in "?id=5&merchantId=3". A null value makes doInBackground throw at the
	 * equals check.
	 */
	public ProductDetailAsyncTask(final String param){
		this.param = param;
	}

	@Override
	protected ModelEvent doInBackground(Void... params) {
		// prepare event
		ModelEvent taskEvent = new ModelEvent(
				ProductDetailAsyncTask.this);
		taskEvent.setMark(getMark());
		Log.e("net", "ProductDetailAsyncTask");
		// make request
		String url;
		if (!param.equals("")) {
			// param is an already formed query string
			url = "http://api.service.example/api/shop/GetMerchantItemDetail"
					+ this.param;
		} else {
			// Built-query example: id 7, merchant 3 and sale type 1 give
			// ?id=7&merchantId=3&saleType=1.
			url = "http://api.service.example/api/shop/GetMerchantItemDetail?id="
					+ id + "&merchantId=" + merchantid + "&saleType=" + saleType;
		}

		if (url != null) {
			ProductDetailJsonHandler jsonHandler;
			do {
				jsonHandler = NetRequest.get(url, true,
						new ProductDetailJsonHandler());
			} while (retryTask(jsonHandler));

			// generate result
			taskEvent.setError(jsonHandler.getError());
			taskEvent.setMessage(jsonHandler.getMessage());
			taskEvent.setModel(jsonHandler.getModel());
		} else {
			taskEvent.setError(1);
		}
		return taskEvent;
	}

}
