// Stand-in for the Umeng push SDK's base service: the app's subclass gets each message in
// onMessage, from the start intent whose "body" extra holds it as JSON. deliver() sends one on this
// machine, as the push service would. Messages are handed over on the main thread.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UmengBaseIntentService extends Service {
	public static final String EXTRA_BODY = "body";

	/** Starts the given service (the app's subclass) with a message carrying custom as its payload. */
	public static void deliver(Context context, Class<? extends UmengBaseIntentService> service,
			String custom) {
		JSONObject body = new JSONObject();
		try {
			body.put("msg_id", String.valueOf(System.currentTimeMillis()));
			body.put("custom", custom);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		context.startService(new Intent(context, service).putExtra(EXTRA_BODY, body.toString()));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			onMessage(this, intent);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected void onMessage(Context context, Intent intent) {
	}
}
