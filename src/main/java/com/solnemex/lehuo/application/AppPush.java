/*
 * Holds the push settings and unread counters as static state for the rest of the app. init()
 * loads the settings from AppPreferences, resets the counters and schedules the Baidu push service
 * start on a Handler one second later. Each setter updates its field and writes the same value to
 * AppPreferences, so memory and storage change together; AppNotification reads the ring, vibrate
 * and quiet-hours values whenever it builds a notification. The counters and the neighborhood map
 * live only in memory and start from zero on each init().
 */
package com.solnemex.lehuo.application;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;

import java.util.Calendar;

public class AppPush {

	/**
	 * Name of the manifest meta-data entry whose value getMetaValue returns and startWork receives
	 * as the API key.
	 */
	private static final String API_KEY = "com.baidu.pushapi.API_KEY";
	private static final int API_DELAY = 1000;

	private static App _application;

	private static boolean _pushEnable;
	private static boolean _pushRingEnable;
	private static boolean _pushVibrateEnable;
	private static boolean _pushNotDisturbEnable;
	/**
	 * These bounds are compared against minutes after midnight, the scale isDuringTime() builds
	 * from the clock.
	 */
	private static int _pushNotDisturbTimeStart;
	private static int _pushNotDisturbTimeEnd;

	private static String _channelId;

	private static int _propertyNoticeCount;
	private static int _propertyReportCount;
	private static int _serviceReservationCount;
	/**
	 * Maps an id to how many messages were added for it.
	 */
	private static SparseIntArray _neighborhoodMessageArray;

	public static void init() {
		_application = App.getApplication();
		initWithApiKey();
		initState();
	}

	private static void initWithApiKey() {
		// new Handler() binds to the calling thread's Looper, so init() must run on a thread that
		// has one; the push start then runs on that thread after API_DELAY milliseconds.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					PushSettings.enableDebugMode(_application
							.getApplicationContext(), true);
					PushManager.startWork(_application.getApplicationContext(),
							PushConstants.LOGIN_TYPE_API_KEY,
							getMetaValue(API_KEY));
				} catch (Exception e) {
				}
			}
		}, API_DELAY);

	}

	private static void initState() {
		AppPush._pushEnable = AppPreferences.loadPushEnable();
		AppPush._pushRingEnable = AppPreferences.loadPushRingEnable();
		AppPush._pushVibrateEnable = AppPreferences.loadPushVibrateEnable();
		AppPush._pushNotDisturbEnable = AppPreferences.loadPushNotDisturbEnable();
		AppPush._pushNotDisturbTimeStart = AppPreferences.loadPushNotDisturbTimeStart();
		AppPush._pushNotDisturbTimeEnd = AppPreferences.loadPushNotDisturbTimeEnd();
		_channelId = AppPreferences.loadPushChannelID();

		// Counters restart at zero on every init() and are not written to preferences anywhere
		// here.
		_propertyNoticeCount = 0;
		_propertyReportCount = 0;
		_serviceReservationCount = 0;
		_neighborhoodMessageArray = new SparseIntArray();
	}

	// basic onfig
	public static boolean isReceiveEnable() {
		return _pushEnable;
	}

	public static void setReceiveEnable(boolean enable) {
		_pushEnable = enable;
		AppPreferences.savePushEnable( enable );
	}

	public static boolean isRingEnable() {
		return _pushRingEnable;
	}

	public static void setRingEnable(boolean enable) {
		_pushRingEnable = enable;
		AppPreferences.savePushRingEnable( enable );
	}

	public static boolean isVibrateEnable() {
		return _pushVibrateEnable;
	}

	public static void setVibrateEnable(boolean enable) {
		_pushVibrateEnable = enable;
		AppPreferences.savePushVibrateEnable( enable );
	}

	// not disturb
	public static boolean isNotDisturbEnable() {
		return _pushNotDisturbEnable;
	}

	public static int getNotDisturbTimeStart() {
		return _pushNotDisturbTimeStart;
	}

	public static int getNotDisturbTimeEnd() {
		return _pushNotDisturbTimeEnd;
	}

	public static void setNotDisturbEnable(boolean enable) {
		_pushNotDisturbEnable = enable;
		AppPreferences.savePushNotDisturbEnable( enable );
	}

	public static void setNotDisturbTimeStart(int startTime) {
		_pushNotDisturbTimeStart = startTime;
		AppPreferences.savePushNotDisturbTimeStart( startTime );
	}

	public static void setNotDisturbTimeEnd(int endTime) {
		_pushNotDisturbTimeEnd = endTime;
		AppPreferences.savePushNotDisturbTimeEnd( endTime );
	}

	/**
	 * 判断当前时间是否在免打扰时段内
	 * 
	 * @return
	 */
	public static boolean isDuringTime() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int time = hour * 60 + minute;
		return isDuringTime(time);
	}

	/**
	 * 判断指定时间是否在免打扰时段内
	 * 
	 * @param hourMinute
	 * @return
	 */
	public static boolean isDuringTime(int hourMinute) {
		// Start ≥ end means the window wraps past midnight, so a time is inside if it is at or
		// after start or before end: with 1320–420 (22:00–07:00), 1380 and 360 are inside and 720
		// is not. If start equals end this branch accepts every time, so the whole day is quiet.
		// Otherwise the window is an interval with end excluded: with 60–120, 119 is inside and
		// 120 is not.
		if (_pushNotDisturbTimeStart >= _pushNotDisturbTimeEnd) {
			return (hourMinute >= _pushNotDisturbTimeStart)
					|| (hourMinute < _pushNotDisturbTimeEnd);
		} else {
			return (hourMinute >= _pushNotDisturbTimeStart)
					&& (hourMinute < _pushNotDisturbTimeEnd);
		}
	}

	// bind UniqueID
	public static String getChannelId() {
		return _channelId;
	}

	public static String getMetaValue(String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		// Returns null when init() has not run, the key is null, the package lookup fails, the
		// package has no meta-data, or the key is absent from it.
		if (_application == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = _application.getPackageManager()
					.getApplicationInfo(_application.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return apiKey;
	}

	public static boolean hasBind() {
		// Null and empty both count as unbound, which lets unsetBind store an empty string while
		// setting the field to null.
		return _channelId != null && _channelId.length() > 0;
	}

	public static void setBind(String channelId) {
		_channelId = channelId;
		AppPreferences.savePushChannelID(channelId);
	}

	public static void unsetBind() {
		_channelId = null;
		AppPreferences.savePushChannelID("");
	}

	public static boolean isApiEnabled() {
		return PushManager.isPushEnabled(_application);
	}


	// status
	public static int getPropertyNoticeCount() {
		return _propertyNoticeCount;
	}

	public static int getPropertyReportCount() {
		return _propertyReportCount;
	}

	public static int getServiceReservationCount() {
		return _serviceReservationCount;
	}

	public static int getNeighborhoodMessageCount() {
		// Counts distinct ids, not messages: after addNeighborhoodMessage(5) twice and
		// addNeighborhoodMessage(9) once this returns 2, though three messages were added.
		return _neighborhoodMessageArray.size();
	}

	public static void clearPropertyNotice() {
		_propertyNoticeCount = 0;
	}

	public static void clearPropertyReport() {
		_propertyReportCount = 0;
	}

	public static void clearServiceReservation() {
		_serviceReservationCount = 0;
	}

	public static void clearNeighborhoodMessage() {
		_neighborhoodMessageArray.clear();
	}

	public static void addPropertyNotice() {
		_propertyNoticeCount++;
	}

	public static void addPropertyReport() {
		_propertyReportCount++;
	}

	public static void addServiceReservation() {
		_serviceReservationCount++;
	}

	public static void addNeighborhoodMessage(int id) {
		// indexOfKey is negative for an absent id, so a new id starts at 1 and an existing one is
		// incremented; e.g. a second call for id 5 stores 2.
		_neighborhoodMessageArray.put(id,
				_neighborhoodMessageArray.indexOfKey(id) > -1 ? _neighborhoodMessageArray
						.get(id) + 1 : 1);
	}

	public static void removeNeighborhoodMessage(int id) {
		// Removes the id whatever its count, lowering getNeighborhoodMessageCount by one if the id
		// was present.
		_neighborhoodMessageArray.delete(id);
	}

}
