/*
 * Asks the service to remove the second-hand deal with the given id and returns the handler's
 * error, message and code in a CodeEvent.
 */
package com.solnemex.lehuo.asynctask.lehuo.secondhanddeals;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class SecondHandDealRemoveAsyncTask extends NetworkAsyncTask {
	private static final String ID="id";
	
	/**
	 * Id of the deal to remove, fixed at construction.
	 */
	private int _id;
	
	public SecondHandDealRemoveAsyncTask(int id){
		_id=id;
	}

	@Override
	protected CodeEvent doInBackground(Void... params) {
		CodeEvent e=new CodeEvent(this);
		e.setMark(super.getMark());
		Log.e("net","SecondHandDealRemoveAsyncTask");
		String url="http://service.example/api/mobi/RemoveSecondHandDeal";
		if (url != null) {
			CommunityJsonHandler handler = null;
			do {
												
				// The id goes out as a JSON number, e.g. {"id":7}, and the post is repeated with a
				// new handler while retryTask returns true.
				handler = NetRequest.post(
                                                url,
                                                String.format("{\"%1$s\":%2$d}", 
                                                        ID,
                                                       _id
                                                ),
                                                "application/json",
                                                true,
                                                new CommunityJsonHandler()
                                        );
			} while (this.retryTask(handler));
			
			// Results come from the handler of the final attempt.
			e.setError(handler.getError());
			e.setMessage(handler.getMessage());
			e.setCode(handler.getCode());
		} else {
			e.setError(1);
		}

		return e;
	}

}
