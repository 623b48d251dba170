/*
 * GETs the item types of one merchant, with the merchant id as a query parameter, and returns the
 * parsed list and its total in a ModelListEvent.
 */
package com.solnemex.lehuo.asynctask.business.product;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.product.ProductClassJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

/**
 * 商品类别
 */
public class ProductClassAsyncTask extends NetworkAsyncTask {
	private int merchantId;

	public ProductClassAsyncTask(int merchantId) {
		this.merchantId = merchantId;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		// The event names this task as its source, and it copies the mark set on the task before
		// execution.
		ModelListEvent taskEvent = new ModelListEvent(ProductClassAsyncTask.this);
		taskEvent.setMark(getMark());
		Log.e("net", "ProductClassAsyncTask");
		String url = "http://api.service.example/api/shop/GetItemTypes?merchantId=" + merchantId;
		ProductClassJsonHandler jsonHandler;
		// The URL is a constant string plus the id, so it is never null and no error 1 is set
		// before the request; a failed request is retried once.
		do {
			jsonHandler = NetRequest.get(url, false, new ProductClassJsonHandler());
		} while (retryTask(jsonHandler));
		taskEvent.setError(jsonHandler.getError());
		taskEvent.setMessage(jsonHandler.getMessage());
		taskEvent.setModelList(jsonHandler.getModelList());
		taskEvent.setTotal(jsonHandler.getTotal());
		return taskEvent;
	}
}
