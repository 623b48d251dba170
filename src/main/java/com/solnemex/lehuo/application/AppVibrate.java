/*
 * Wraps the system Vibrator for one short buzz; init() must run before vibrate(), which otherwise
 * hits a null vibrator.
 */
package com.solnemex.lehuo.application;

import android.app.Service;
import android.os.Vibrator;

public class AppVibrate {

	private static final int VIBRATE_FAST_DURATION = 50;

	private static App _application;
	private static Vibrator _vibrator;

	public static void init() {
		_application = App.getApplication();
		_vibrator = (Vibrator) _application
				.getSystemService(Service.VIBRATOR_SERVICE);
	}

	public static void vibrate() {
		// Pattern {0, 50}: no delay, then 50 ms of vibration; repeat index -1 plays it once.
		_vibrator.vibrate(new long[] { 0, VIBRATE_FAST_DURATION }, -1);
	}

}
