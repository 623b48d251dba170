// Stand-in for the Baidu push SDK's manager: a push service on this machine. startWork binds the
// app and broadcasts the bind result to its PushMessageReceiver; deliver sends it a message the
// same way, as the push service would on the arrival of one.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	/** Bind result error code when the app gives no API key. */
	public static final int ERROR_NO_API_KEY = 1;

	private static volatile boolean pushEnabled;

	/**
	 * Binds the app: the result goes to its receiver's onBind, with error 0 and a user id and
	 * channel id made from the package name and key, or ERROR_NO_API_KEY when the key is empty.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE)
				.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
		if (apiKey == null || apiKey.length() == 0) {
			intent.putExtra(PushConstants.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
		} else {
			String packageName = context.getPackageName();
			intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0)
					.putExtra(PushConstants.EXTRA_APP_ID, id(apiKey))
					.putExtra(PushConstants.EXTRA_USER_ID, id(packageName))
					.putExtra(PushConstants.EXTRA_CHANNEL_ID, id(packageName + apiKey));
			pushEnabled = true;
		}
		broadcast(context, intent);
	}

	/** True once startWork has bound the app. */
	public static boolean isPushEnabled(Context context) {
		return pushEnabled;
	}

	/** Sends a pass-through message to the app's PushMessageReceiver (its onMessage). */
	public static void deliver(Context context, String message, String customContentString) {
		broadcast(context, new Intent(PushConstants.ACTION_MESSAGE)
				.putExtra(PushConstants.EXTRA_MESSAGE, message)
				.putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, customContentString));
	}

	private static String id(String seed) {
		return String.valueOf(seed.hashCode() & 0x7fffffffL);
	}

	private static void broadcast(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
