/*
 * Looks up a chat object id for a numeric user id. The id goes into the GetObjectIdByUserId query,
 * and the GET repeats while retryTask asks for it. The GetObjectIdByUserIdHandler's error, message
 * and model are returned in a marked ModelEvent.
 */
package com.solnemex.lehuo.asynctask.chat;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.chat.GetObjectIdByUserIdHandler;
import com.solnemex.lehuo.net.NetRequest;

public class GetObjectIdByUserIdAsyncTask extends NetworkAsyncTask {

	// userId
	private int userId;

	/**
	 * Any int is accepted with no range check; for example 15 gives ?userId=15.
	 */
	public GetObjectIdByUserIdAsyncTask(int userId) {
		this.userId = userId;
	}

	@Override
	protected EventInterface doInBackground(Void... params) {

		// prepare event
		ModelEvent taskEvent = new ModelEvent(
				GetObjectIdByUserIdAsyncTask.this);
		taskEvent.setMark(getMark());
		Log.e("net", "GetObjectIdByUserIdAsyncTask");
		
		// make request
		String url = "http://api.service.example/api/sns/GetObjectIdByUserId?userId="
				+ userId;
		if (url != null) {
			GetObjectIdByUserIdHandler jsonHandler;
			do {
				jsonHandler = NetRequest.get(url, true,
						new GetObjectIdByUserIdHandler());
			} while (retryTask(jsonHandler));

			// generate result
			taskEvent.setError(jsonHandler.getError());
			taskEvent.setMessage(jsonHandler.getMessage());
			// Only the handler from the final attempt is read, so earlier failed attempts leave no
			// trace in the event.
			taskEvent.setModel(jsonHandler.getModel());
		} else {
			taskEvent.setError(1);
		}

		return taskEvent;
	}

}
