/*
 * Background task that gets the medical insurance cards from GetMedicalInsuranceCards with a GET,
 * repeating while retryTask allows, and returns a PostsEvent holding the card list, the notice
 * list and the total parsed by the handler.
 */
package com.solnemex.lehuo.asynctask.lehuo.insurance;

import android.util.Log;

import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.PostsEvent;
import com.solnemex.lehuo.handler.lehuo.insurance.InsuranceJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class InsuranceAsyncTask extends NetworkAsyncTask{

	@Override
	protected PostsEvent doInBackground(Void... params) {
		PostsEvent event = new PostsEvent(this);
		Log.e("net", "InsuranceAsyncTask");
		event.setMark(super.getMark());
		String url = App.dataservice_url + "GetMedicalInsuranceCards" ;
		if (url != null) {
			InsuranceJsonHandler handler;
			do {
				handler = NetRequest.get(url, true, new InsuranceJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModelList(handler.getModelList());
			event.setNotices(handler.getNotices());
			// Unlike BusinessAreaAsyncTask, the total is passed on as is, since this request sends
			// no page parameter.
			event.setTotal(handler.getTotal());
		} else {
			event.setError(1);
		}
		return event;
	}
}
