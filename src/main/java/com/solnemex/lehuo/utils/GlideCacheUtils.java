package com.solnemex.lehuo.utils;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.application.App;

public class GlideCacheUtils {

	/**
	 * Glide clears its disk cache only off the main thread, so a call from the main thread hands
	 * the work to a new thread and returns at once.
	 */
	public static void clearImageDiskCache() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Glide.get(App.getApplication()).clearDiskCache();
				}
			}).start();
		} else {
			Glide.get(App.getApplication()).clearDiskCache();
		}
	}
}
