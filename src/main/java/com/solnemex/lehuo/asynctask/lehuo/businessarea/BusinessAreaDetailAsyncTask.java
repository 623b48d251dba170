/*
 * Background task that fetches one merchant's details by posting a JSON body holding its numeric
 * id to GetMerchant, repeating while retryTask allows, and returns a ModelEvent with the handler's
 * error, message and model.
 */
package com.solnemex.lehuo.asynctask.lehuo.businessarea;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.lehuo.businessarea.BusinessAreaDetailJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class BusinessAreaDetailAsyncTask extends NetworkAsyncTask{
	private static final String ID = "id";

	
	public BusinessAreaDetailAsyncTask(int id) {
		this._id = id;
	}

	@Override
	protected ModelEvent doInBackground(Void... params) {
		ModelEvent event = new ModelEvent(this);
		event.setMark(super.getMark());
		String url = "http://api.service.example/api/mobi/GetMerchant";
		if (url != null) {
			BusinessAreaDetailJsonHandler handler;
			// The body is rebuilt on each attempt; with id 42 it reads {"id":42}, the id written
			// as a bare JSON number.
			do {
				//提交资料
				String jsonRequest = String.format(
						"{\"%1$s\":%2$d}",
						ID, _id);
				handler = NetRequest.post(url,jsonRequest,"application/json",false,new BusinessAreaDetailJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModel(handler.getModel());
		} else {
			event.setError(1);
		}
		return event;
	}
	
	private int _id;
}
