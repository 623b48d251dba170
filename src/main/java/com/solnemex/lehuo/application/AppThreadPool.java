package com.solnemex.lehuo.application;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executors for AsyncTask.executeOnExecutor, one per kind of work, so slow network calls do not
 * hold up local work or image loading.
 */
public class AppThreadPool {

	/** Local background work (cache size, cache cleaning). */
	public static final Executor SAMPLE_EXECUTOR = Executors.newSingleThreadExecutor();

	/** Image downloads. */
	public static final Executor IMAGE_EXECUTOR = Executors.newFixedThreadPool(3);

	/** NetworkAsyncTask requests. */
	public static final Executor NETWORK_EXECUTOR = Executors.newFixedThreadPool(5);
}
