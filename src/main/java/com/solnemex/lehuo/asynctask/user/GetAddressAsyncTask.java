/*
 * Loads address entries with a GET request, either at the top level or under a given parent code.
 * It returns the list, total, error and message in a ModelListEvent tagged with the task's mark.
 */
package com.solnemex.lehuo.asynctask.user;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.user.GetAddressJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class GetAddressAsyncTask extends NetworkAsyncTask {
	/**
	 * This field is null by default, and the no-argument constructor leaves it null; null selects
	 * the URL without a parentCode parameter.
	 */
	private String parentCode=null;
	
	public GetAddressAsyncTask(){
		
	}
	public GetAddressAsyncTask(String parentCode) {
		this.parentCode=parentCode;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		Log.e("net", "GetAddressAsyncTask");
		event.setMark(super.getMark());
		
		String UrlString;
		// A parentCode of "110000" gives GetAddress?parentCode=110000. The code is appended
		// exactly as passed.
		if(parentCode==null){
			 UrlString="http://api.appservice.example/api/sns/GetAddress";
		}else{
			UrlString="http://api.appservice.example/api/sns/GetAddress?parentCode=" + parentCode;
		}

		if (UrlString != null) {
			GetAddressJsonHandler handler;
			do {
				handler = NetRequest.get(UrlString,true, new GetAddressJsonHandler());
			} while (retryTask(handler));

			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			event.setModelList(handler.getModelList());
			event.setTotal(handler.getTotal());

		} else {
			event.setError(1);
		}

		return event;
	}
}
