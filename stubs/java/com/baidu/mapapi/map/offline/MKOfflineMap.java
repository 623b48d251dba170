// Stand-in for the Baidu map SDK's offline map: the maps of a small built-in list of cities
// "download" on this machine. Progress rises in steps on the main thread and each step is reported
// to the listener. The downloads are kept for later instances, as map files would be.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
	/** Listener event type of a download progress step; its state is the city id. */
	public static final int TYPE_DOWNLOAD_UPDATE = 0;

	private static final int STEP_PERCENT = 10;
	private static final long STEP_DELAY = 300;
	private static final Map<Integer, String> CITIES = new LinkedHashMap<Integer, String>();
	static {
		CITIES.put(48, "哈尔滨市");
		CITIES.put(131, "北京市");
		CITIES.put(289, "上海市");
		CITIES.put(257, "广州市");
	}
	private static final Map<Integer, MKOLUpdateElement> DOWNLOADS = new LinkedHashMap<Integer, MKOLUpdateElement>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<Integer, Runnable> running = new HashMap<Integer, Runnable>();
	private MKOfflineMapListener listener;

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	/** Starts or resumes the download of a city from the list; false for any other id. */
	public boolean start(int cityId) {
		String name = CITIES.get(cityId);
		if (name == null) {
			return false;
		}
		pause(cityId);
		MKOLUpdateElement element;
		synchronized (DOWNLOADS) {
			element = DOWNLOADS.get(cityId);
			if (element == null) {
				element = new MKOLUpdateElement(cityId, name);
				DOWNLOADS.put(cityId, element);
			}
		}
		if (element.ratio < 100) {
			step(element);
		}
		return true;
	}

	public boolean pause(int cityId) {
		Runnable step = running.remove(cityId);
		if (step == null) {
			return false;
		}
		handler.removeCallbacks(step);
		return true;
	}

	/** Stops and deletes a city's download. */
	public boolean remove(int cityId) {
		pause(cityId);
		synchronized (DOWNLOADS) {
			return DOWNLOADS.remove(cityId) != null;
		}
	}

	/** The city's download, or null when it has none. */
	public MKOLUpdateElement getUpdateInfo(int cityId) {
		synchronized (DOWNLOADS) {
			return DOWNLOADS.get(cityId);
		}
	}

	/** Every download, finished or not, or null when there is none. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		synchronized (DOWNLOADS) {
			return DOWNLOADS.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(DOWNLOADS.values());
		}
	}

	/** Stops this instance's running downloads; what they fetched so far is kept. */
	public void destroy() {
		for (Runnable step : running.values()) {
			handler.removeCallbacks(step);
		}
		running.clear();
		listener = null;
	}

	private void step(final MKOLUpdateElement element) {
		Runnable step = new Runnable() {
			@Override
			public void run() {
				element.ratio = Math.min(100, element.ratio + STEP_PERCENT);
				if (element.ratio < 100) {
					handler.postDelayed(this, STEP_DELAY);
				} else {
					running.remove(element.cityID);
				}
				if (listener != null) {
					listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, element.cityID);
				}
			}
		};
		running.put(element.cityID, step);
		handler.postDelayed(step, STEP_DELAY);
	}
}
