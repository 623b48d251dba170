/*
 * Resolves a chat object id string to a user id. The id is URL-encoded into the ObjectId query
 * parameter, and the GET repeats while retryTask asks for it. The GetUserIdByObjectIdhandler's
 * error, message and model are returned in a ModelEvent marked by this task.
 */
package com.solnemex.lehuo.asynctask.chat;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.chat.GetUserIdByObjectIdhandler;
import com.solnemex.lehuo.net.NetRequest;

public class GetUserIdByObjectIdAsyncTask extends NetworkAsyncTask {

	private String objectId;

	public GetUserIdByObjectIdAsyncTask(String currentObjectId) {
		this.objectId = currentObjectId;
	}

	@Override
	protected EventInterface doInBackground(Void... params) {

		// prepare event
		ModelEvent taskEvent = new ModelEvent(
				GetUserIdByObjectIdAsyncTask.this);
		taskEvent.setMark(getMark());
		Log.e("net", "GetUserIdByObjectIdAsyncTask");
		
		// make request
		String url = "http://api.service.example/api/sns/GetUserIdByObjectId?ObjectId="
				+ encode(objectId);
		if (url != null) {
			GetUserIdByObjectIdhandler jsonHandler;
			do {
				jsonHandler = NetRequest.get(url, true, new GetUserIdByObjectIdhandler());
			} while (retryTask(jsonHandler));

			// generate result
			taskEvent.setError(jsonHandler.getError());
			taskEvent.setMessage(jsonHandler.getMessage());
			taskEvent.setModel(jsonHandler.getModel());
		} else {
			taskEvent.setError(1);
		}

		return taskEvent;
	}

	/**
	 * UTF-8 URL encoding through URLEncoder, which turns spaces into "+". String.valueOf makes a
	 * null id the literal text "null", and an encoding exception falls back to the unescaped text.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

}
