/*
 * Pages through product lists, with merchantId choosing the endpoint. A value of 0 requests the
 * always-buy list with favorite=1, -1 requests the same list with favorite=0, and any other value
 * runs the merchant item search with type, key, order and sale type. A nonzero activityType then
 * replaces that URL with the item search plus activityType. The response is parsed by a
 * ProductListJsonHandler given the product type id, and its list, total, error and message go into
 * a marked ModelListEvent.
 */
package com.solnemex.lehuo.asynctask.business.product;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.product.ProductListJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

/**
 * 
 * 商品列表
 */
public class ProductListAsyncTask extends
		NetworkAsyncTask {
	private int id;
	/**
	 * Doubles as the endpoint selector: 0 and -1 are special values, and any other value is sent
	 * as a real merchant id.
	 */
	private int merchantId = 0;
	private int productTypeId;
	/**
	 * URL-encoded before use; the empty default sends an empty key.
	 */
	private String key = "";
	private int order = 0;
	/**
	 * Paging offset sent as the skip parameter on every endpoint.
	 */
	private int skip = 0;
	private int saleType;
	private int activityType = 0;
	

	/**
	 * Leaves order, productTypeId, saleType and activityType at 0. Merchant ids 0 or -1 therefore
	 * give the always-buy lists, and any other id gives an item search with those zero filters.
	 */
	public ProductListAsyncTask(int skip,int merchantId) {
		this.skip = skip;
		this.merchantId = merchantId;
	}
	
	public ProductListAsyncTask(int skip, int order, int productTypeId,
			int merchantId, String key, int saleType) {
		this.skip = skip;
		this.order = order;
		this.productTypeId = productTypeId;
		this.merchantId = merchantId;
		this.key = key;
		this.saleType = saleType;
	}

	public ProductListAsyncTask(int skip, int order, int productTypeId,
			int merchantId, String key, int saleType,int activityType) {
		this.skip = skip;
		this.order = order;
		this.productTypeId = productTypeId;
		this.merchantId = merchantId;
		this.key = key;
		this.saleType = saleType;
		this.activityType = activityType;
	}


	@Override
	protected ModelListEvent doInBackground(Void... params) {
		// prepare event
		ModelListEvent taskEvent = new ModelListEvent(
				ProductListAsyncTask.this);
		taskEvent.setMark(getMark());
		Log.e("net", "ProductListAsyncTask");
		// make request
		String url ;
		if(merchantId == 0){
			 url = "http://api.service.example/api/shop/GetMyAlwaysBuy?skip="
					+ skip + "&favorite=1";
		}else if(merchantId == -1){
		 url = "http://api.service.example/api/shop/GetMyAlwaysBuy?skip="
					+ skip + "&favorite=0";
		}else{
			 url = "http://api.service.example/api/shop/GetMerchantItems?id=" + id
					+ "&merchantId=" + merchantId + "&productTypeId=" + productTypeId
					+ "&key=" + encode(key) + "&order=" + order + "&skip=" + skip
					+ "&saleType=" + saleType;
		}
		// Checked after the merchantId branches, so it overrides any URL chosen above, including
		// the always-buy ones. For example, merchantId 0 with activityType 3 queries
		// GetMerchantItems with merchantId=0&activityType=3.
		if(activityType != 0){
			url = "http://api.service.example/api/shop/GetMerchantItems?id=" + id
					+ "&merchantId=" + merchantId + "&productTypeId=" + productTypeId
					+ "&key=" + encode(key) + "&order=" + order + "&skip=" + skip
					+ "&saleType=" + saleType + "&activityType=" + activityType;
		}
		if (url != null) {
			ProductListJsonHandler jsonHandler;
			do {
				// The handler receives the same productTypeId that was sent in the query.
				jsonHandler = NetRequest.get(url, true,
						new ProductListJsonHandler(productTypeId));
			} while (retryTask(jsonHandler));
			// generate result
			taskEvent.setError(jsonHandler.getError());
			taskEvent.setMessage(jsonHandler.getMessage());
			taskEvent.setModelList(jsonHandler.getModelList());
			taskEvent.setTotal(jsonHandler.getTotal());
		} else {
			taskEvent.setError(1);
		}

		return taskEvent;
	}

	/**
	 * UTF-8 URL encoding of the search key. A null key becomes the text "null" through
	 * String.valueOf, and on an encoding exception the raw text is returned.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

}
