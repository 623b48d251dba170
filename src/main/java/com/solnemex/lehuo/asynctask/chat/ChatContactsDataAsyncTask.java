/*
 * Fetches chat contacts data from a fixed endpoint with no query parameters. The GET repeats while
 * retryTask asks for it. The ChatContactsDataHandler's error, message and model are returned in a
 * ModelEvent marked with this task's mark.
 */
package com.solnemex.lehuo.asynctask.chat;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.chat.ChatContactsDataHandler;
import com.solnemex.lehuo.net.NetRequest;

public class ChatContactsDataAsyncTask extends NetworkAsyncTask {

	String objectId;
	
	public ChatContactsDataAsyncTask(String currentObjectId) {
		this.objectId = currentObjectId;
	}
	
	@Override
	protected EventInterface doInBackground(Void... params) {

		// prepare event
		ModelEvent taskEvent = new ModelEvent(
				ChatContactsDataAsyncTask.this);
		taskEvent.setMark(getMark());
		Log.e("net", "ChatContactsDataAsyncTask");

		// make request
		String url = "http://api.service.example/api/sns/GetContactsData";
		if (url != null) {
			ChatContactsDataHandler jsonHandler;
			do {
				// A new handler is made for each attempt, so every retry parses separately; only
				// the last attempt's result reaches the event.
				jsonHandler = NetRequest.get(url, true, new ChatContactsDataHandler());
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
}
