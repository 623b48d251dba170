/*
 * Background task that removes a medical insurance card by posting the id given at construction to
 * RemoveMedicalInsuranceCard, repeating while retryTask allows. It returns a CodeEvent with the
 * handler's error, message and code.
 */
package com.solnemex.lehuo.asynctask.lehuo.insurance;

import android.util.Log;

import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class InsuranceRemoveAsyncTask extends NetworkAsyncTask{
	public InsuranceRemoveAsyncTask(String id) {
		this.id = id;
	}
	
	@Override
	protected CodeEvent doInBackground(Void... params) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());
		Log.e("net", "InsuranceRemoveAsyncTask");
		String url = App.dataservice_url + "RemoveMedicalInsuranceCard";
		if (url != null) {
			CommunityJsonHandler handler;
			do {
				// The id is sent as a JSON string, so id 123 gives {"cardnumber":"123"}, the same
				// key the add task uses for the card number.
				String jsonRequest = String.format("{\"%1$s\":\"%2$s\"}", ID, id);
				handler = NetRequest.post(url, jsonRequest, "application/json", true, new CommunityJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setCode(handler.getCode());
		} else {
			event.setError(1);
		}
		return event;
	}

	private String id;
	
	private static final String ID = "cardnumber";
}
