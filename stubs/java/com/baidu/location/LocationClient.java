// Stand-in for the Baidu location SDK's client: reports the position set in the system property
// "lehuo.location" ("latitude,longitude"; by default a point in central Harbin) to the registered
// listeners, on the main thread, once after start() and once per requestLocation() while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	public static final String PROPERTY_POSITION = "lehuo.location";
	/** Location type of a position found (by network). */
	public static final int TYPE_NETWORK = 161;

	private static final String DEFAULT_POSITION = "45.756967,126.642464";
	/** The last position reported by any client, as the device keeps it. */
	private static volatile BDLocation lastKnownLocation;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private volatile boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			locate();
		}
	}

	/** Stops the client; a position not yet delivered is dropped. */
	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one more position; returns 0, or 1 when the client is not started (then nothing comes). */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		locate();
		return 0;
	}

	/** The last position reported on this machine, or null before the first. */
	public BDLocation getLastKnownLocation() {
		return lastKnownLocation;
	}

	private void locate() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				String[] position = System.getProperty(PROPERTY_POSITION, DEFAULT_POSITION).split(",");
				BDLocation location = new BDLocation(Double.parseDouble(position[0].trim()),
						Double.parseDouble(position[1].trim()), TYPE_NETWORK);
				lastKnownLocation = location;
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
