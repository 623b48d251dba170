/*
 * Places a shop order by posting one JSON body with address id, coupon, pay type, remark, date,
 * invoice fields, item array, a contact object and a store id, repeating while retryTask asks, and
 * returns the handler's error, message and model in a ModelEvent. Two constructors fill the
 * fields; the body is built once in doInBackground and the same text is resent on every retry.
 */
package com.solnemex.lehuo.asynctask.me.order;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.me.order.OrderCreateJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreateAsyncTask extends NetworkAsyncTask {
	private static final String ADDRESSID = "addressid";
	private static final String PAYTYPE = "paytype";
	private static final String REMARK = "remark";
	private static final String DATE = "date";
	private static final String INVOICE = "invoice";
	private static final String INVOICETITLE = "invoicetitle";
	private static final String INVOICECONTENT = "invoicecontent";
	private static final String ITEMS = "items";
	private static final String COUPON_ID = "couponId";
	private static final String ADDRESS = "address";
	private static final String REAL_STORE_ID = "realstoreid";
	
	private int addressid;
	private int paytype;
	private int couponId;
	private String remark;
	private String date;
	private int invoice;
	private String invoicetitle;
	private String invoicecontent;
	/**
	 * Written into the body through its toString, so it appears as a JSON array; a null array
	 * gives the bare JSON literal null.
	 */
	private JSONArray items;
	/**
	 * Set only by the longer constructor; the shorter one leaves it null, which the body writes as
	 * JSON null.
	 */
	private JSONObject address;

	private int realStoreId;
	
	/**
	 * Leaves couponId and realStoreId at 0 and address null, so the body sends "couponId":0,
	 * "realstoreid":0 and "address":null.
	 */
	public OrderCreateAsyncTask(int addressid, int paytype, String remark, String date,
			 int invoice, String invoicetitle,
			String invoicecontent, JSONArray items) {
		this.addressid = addressid;
		this.paytype = paytype;
		this.remark = remark;
		this.date = date;
		this.invoice = invoice;
		this.invoicetitle = invoicetitle;
		this.invoicecontent = invoicecontent;
		this.items = items;
	}

	public OrderCreateAsyncTask(int addressid, String name,
			String phone, String address, int paytype,
			String remark, String date, int invoice,
			String invoicetitle, String invoicecontent,
			JSONArray items, int couponId, int realStoreId) {

		this.addressid = addressid;
		this.paytype = paytype;
		this.remark = remark;
		this.date = date;
		this.invoice = invoice;
		this.invoicetitle = invoicetitle;
		this.invoicecontent = invoicecontent;
		this.items = items;
		this.couponId = couponId;
		this.realStoreId = realStoreId;

		// Contact object sent under the address key; it also carries the store id, so realstoreid
		// appears both inside it and at the top level of the body.
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("name",name);
			jsonObject.put("phone",phone);
			jsonObject.put("address",address);
			jsonObject.put(REAL_STORE_ID,realStoreId);

			this.address = jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();

		}

	}
	
	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());
		// url
		String url = "http://api.service.example/api/shop/CreateOrder";
		// paras; free text fields are quoted and escaped as JSON strings
		String paras = String
				.format("{\"%1$s\":%2$d,\"%3$s\":%4$d,\"%5$s\":%6$d,\"%7$s\":%8$s,\"%9$s\":%10$s,\"%11$s\":%12$d,\"%13$s\":%14$s,\"%15$s\":%16$s,\"%17$s\":%18$s,\"%19$s\":%20$s}",
						ADDRESSID, this.addressid, COUPON_ID, couponId, PAYTYPE,
						this.paytype, REMARK, JSONObject.quote(String.valueOf(this.remark)), DATE, JSONObject.quote(String.valueOf(this.date)),
						INVOICE, this.invoice, INVOICETITLE,
						JSONObject.quote(String.valueOf(this.invoicetitle)), INVOICECONTENT,
						JSONObject.quote(String.valueOf(this.invoicecontent)),
						ITEMS, this.items,ADDRESS, this.address,REAL_STORE_ID,realStoreId);


		// Numbers go in with %d and text through JSONObject.quote, so addressid 3 with a null
		// remark yields {"addressid":3,...,"remark":"null",...}.
		Log.e("net", "OrderCreateAsyncTask:" + paras);

		if (url != null) {
			OrderCreateJsonHandler handler;
			do {
				handler = (OrderCreateJsonHandler) NetRequest
						.post(url, paras, "application/json", true,
								new OrderCreateJsonHandler());
			} while (this.retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModel(handler.getModel());
		} else {
			event.setError(1);
		}
		return event;
	}
	
}
