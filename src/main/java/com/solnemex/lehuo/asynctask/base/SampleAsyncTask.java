/*
 * Minimal task whose background step just returns a SampleEvent wrapping itself. It is started
 * through executeEnhanced so it can use a dedicated executor.
 */
package com.solnemex.lehuo.asynctask.base;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.solnemex.lehuo.application.AppThreadPool;
import com.solnemex.lehuo.asynctask.event.SampleEvent;

/**
 * 样本类型AsyncTask
 * 
 */
public class SampleAsyncTask extends BaseAsyncTask {

	@Override
	protected SampleEvent doInBackground(Void... params) {
		return new SampleEvent(this);
	}

	
	@Override
	@TargetApi(11)
	public AsyncTask<Void, Void, EventInterface> executeEnhanced(
			Void... params) {
		
		// executeOnExecutor exists only from API 11, so older devices fall back to the default
		// execute.
		if (Build.VERSION.SDK_INT >= 11) {
			return executeOnExecutor(AppThreadPool.SAMPLE_EXECUTOR, params);
		} else {
			return execute(params);
		}
	}
}
