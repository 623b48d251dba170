package com.solnemex.lehuo.asynctask.base;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * AsyncTask whose result is an EventInterface. Once doInBackground finishes, onPostExecute hands
 * the event to every finish listener, on the main thread, in the order they were added.
 */
public abstract class BaseAsyncTask extends AsyncTask<Void, Void, EventInterface> {

	private final List<BaseListener> _finishListeners = new ArrayList<BaseListener>();

	public void addOnFinishListener(BaseListener listener) {
		_finishListeners.add(listener);
	}

	/**
	 * Starts the task on the thread pool that suits its kind of work.
	 */
	public abstract AsyncTask<Void, Void, EventInterface> executeEnhanced(Void... params);

	@Override
	protected void onPostExecute(EventInterface result) {
		for (BaseListener listener : _finishListeners) {
			listener.EventActivated(result);
		}
	}
}
