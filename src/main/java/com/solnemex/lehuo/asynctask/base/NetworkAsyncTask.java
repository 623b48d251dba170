package com.solnemex.lehuo.asynctask.base;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.solnemex.lehuo.application.AppThreadPool;
import com.solnemex.lehuo.handler.base.NetworkHandler;

/**
 * Base of the tasks that make one NetRequest call in doInBackground and return its JsonEvent.
 * Each task copies the mark its starter set into its event, so a listener can tell runs apart.
 */
public abstract class NetworkAsyncTask extends BaseAsyncTask {

	/** A failed request is tried at most this many more times. */
	private static final int RETRY_MAXIMUM = 1;

	private int _mark;
	private int _retries;

	public void setMark(int mark) {
		_mark = mark;
	}

	public int getMark() {
		return _mark;
	}

	/**
	 * Called after each attempt with that attempt's handler: true asks for one more attempt. Only
	 * a failed request (error 1) is retried, up to RETRY_MAXIMUM times and never once the task is
	 * cancelled; errors the server reports (2) are final.
	 */
	protected boolean retryTask(NetworkHandler handler) {
		if (handler.getError() == 1 && !isCancelled() && _retries < RETRY_MAXIMUM) {
			_retries++;
			return true;
		}
		return false;
	}

	@Override
	@TargetApi(11)
	public AsyncTask<Void, Void, EventInterface> executeEnhanced(Void... params) {
		if (Build.VERSION.SDK_INT >= 11) {
			return executeOnExecutor(AppThreadPool.NETWORK_EXECUTOR, params);
		} else {
			return execute(params);
		}
	}
}
