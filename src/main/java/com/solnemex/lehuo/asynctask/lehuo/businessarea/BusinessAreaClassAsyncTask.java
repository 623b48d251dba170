/*
 * GETs the business-area class URL, which takes no parameters, and returns the parsed classes and
 * the handler's total in a ModelListEvent.
 */
package com.solnemex.lehuo.asynctask.lehuo.businessarea;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.lehuo.businessarea.BusinessAreaClassJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

/**
 * 商圈的商家分类：一级分类，各带其二级分类
 */
public class BusinessAreaClassAsyncTask extends NetworkAsyncTask {

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		BusinessAreaClassJsonHandler handler;
		do {
			// The NetUrl constant goes straight into the request, so this task has no separate
			// error 1 branch; a failed request is tried once more.
			handler = NetRequest.get(NetUrl.GET_BUSINESS_AREA_CLASS, false, new BusinessAreaClassJsonHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModelList(handler.getModelList());
		event.setTotal(handler.getTotal());
		return event;
	}
}
