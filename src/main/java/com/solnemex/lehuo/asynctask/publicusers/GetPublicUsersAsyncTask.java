/*
 * Loads the public users linked to one object id from either a company-level or a community-level
 * endpoint. The GET is repeated while retryTask asks for another attempt, and the parsed list and
 * total are reported in a ModelListEvent.
 */
package com.solnemex.lehuo.asynctask.publicusers;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.publicusers.GetPublicUsersJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class GetPublicUsersAsyncTask extends NetworkAsyncTask {
	private String which;
	private String toChatObjectId;

	public GetPublicUsersAsyncTask(String which,String toChatObjectId){
		this.which = which;
		this.toChatObjectId = toChatObjectId;
	}
	@Override
	protected ModelListEvent doInBackground(Void... arg0) {

		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		
		Log.e("net","GetPublicUsersAsyncTask");

		String url;
        // Only the exact string "wuye" selects the company endpoint. Any other value, null
        // included, falls through to the community endpoint.
        if ("wuye".equals(which)) {
            url = "http://api.service.example/api/sns/GetCompanyPublicUsers?ObjectId=" + toChatObjectId ;
        } else {
            url = "http://api.service.example/api/sns/GetCommunityPublicUsers?ObjectId=" + toChatObjectId ;
        }

		GetPublicUsersJsonHandler handler = null;

		if (url == null) {
			event.setError(1);
			return event;
		}

		do {
			// The same which value that chose the endpoint is also passed to the handler.
			handler = NetRequest.get(url, true, new GetPublicUsersJsonHandler(which));
		} while (retryTask(handler));

		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModelList(handler.getModelList());
		event.setTotal(handler.getTotal());
		
		return event;
	
	}

}
