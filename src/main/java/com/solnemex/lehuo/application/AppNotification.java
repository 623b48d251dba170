/*
 * Posts and cancels the app's status-bar notifications, one fixed id per kind, through a
 * NotificationManager fetched in init(), which has to run before any notice or clear call. Each
 * kind caches its Notification in a static field: initNotice builds it on first use and on every
 * post recomputes sound and vibration from AppPush's settings and quiet-hours window, then
 * initNoticeIntent sets text, count and a PendingIntent keyed by the same id. Posting with an id
 * replaces that kind's earlier notification; the clear methods cancel by id and drop the cache so
 * the next post builds a new object.
 */
package com.solnemex.lehuo.application;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.MainMenuTabHost;

public class AppNotification {

	/**
	 * Each id is both the notification id given to notify and cancel and the PendingIntent request
	 * code, so different kinds do not replace each other's notification or pending intent.
	 */
	private static final int NORMAL_ID = 100;
	private static final int UPDATE_ID = 101;
	private static final int PROPERTY_NOTICES_ID = 102;
	private static final int PROPERTY_REPORTS_ID = 103;
	private static final int SERVICE_RESERVATIONS_ID = 104;
	private static final int NEIGHBORHOOD_NOTICE_ID = 105;
	private static final int NEIGHBORHOOD_MESSAGE_ID = 106;
	private static final int NEIGHBORHOOD_AT_ID = 107;
	private static final int TAKE_MEDICINE_ID = 108;
	private static App _application;

	private static NotificationManager manager;

	private static Notification _notificationNormal;
	private static Notification _notificationUpdate;
	private static Notification _notificationPropertyNotice;
	private static Notification _notificationPropertyReport;
	private static Notification _notificationServiceReservation;
	private static Notification _notificationNeighborhoodNotice;
	private static Notification _notificationNeighborhoodMessage;
	private static Notification _notificationNeighborhoodAt;
	private static Notification notificationTakeMedicineRemind;


	public static void init() {
		_application = App.getApplication();
		manager = (NotificationManager) (_application
				.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static Notification initNotice(Notification notice) {
		if (notice == null) {
			// Icon, LED and flags are set only when the object is first built; later posts of the
			// same kind reuse them as they are.
			notice = new Notification();
			notice.icon = R.drawable.ic_notification;
			
			notice.ledARGB = 0xff00ff00;
	        notice.ledOnMS = 1000;
	        notice.ledOffMS = 2000;
	        notice.flags |= Notification.FLAG_AUTO_CANCEL;
	        notice.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
		// Reset on every post so a sound or vibration chosen for an earlier post is not carried
		// into this one.
		notice.defaults = 0;
		// Sound and vibration are allowed unless quiet mode is on and the current time is inside
		// its window; e.g. quiet mode on with a 22:00–07:00 window, a post at 23:30 leaves
		// defaults at 0 and the notification is silent.
		if (!AppPush.isNotDisturbEnable() || !AppPush.isDuringTime()) {
			if (AppPush.isRingEnable()) {
				notice.defaults |= Notification.DEFAULT_SOUND;
			}
			if (AppPush.isVibrateEnable()) {
				notice.defaults |= Notification.DEFAULT_VIBRATE;
			}
		}
		return notice;
	}

	private static void initNoticeIntent(Notification notice, int id,
			int noticeNumber, String noticeText, Intent intent) {
		notice.tickerText = noticeText;
		// A count of 0 or less leaves number as it was, so a reused notification keeps the count
		// from its previous post; takeMedicineRemind passes 0.
		if (noticeNumber > 0) {
			notice.number = noticeNumber;
		}
		intent.putExtra("EXTRA_SELF", true);
		// CLEAR_TOP with SINGLE_TOP makes an instance of the target activity already in the task
		// receive the intent instead of a new instance being stacked on top.
		intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT writes this intent's extras into any existing pending intent with
		// the same request code, and FLAG_ONE_SHOT lets it launch only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(_application,
				id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		notice.setLatestEventInfo(_application,
				_application.getString(R.string.app_name), noticeText,
				pendingIntent);
	}

	public static synchronized void notice(String noticeText) {
		// Builds its intent inline instead of through initNoticeIntent: no EXTRA_SELF extra, no
		// count, only CLEAR_TOP on the intent and only FLAG_ONE_SHOT on the pending intent.
		_notificationNormal = initNotice(_notificationNormal);
		_notificationNormal.tickerText = noticeText;

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClass(_application, MainMenuTabHost.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent pendingIntent = PendingIntent.getActivity(_application,
				NORMAL_ID, intent, PendingIntent.FLAG_ONE_SHOT);
		_notificationNormal.setLatestEventInfo(_application,
				_application.getString(R.string.app_name), noticeText,
				pendingIntent);
		manager.notify(NORMAL_ID, _notificationNormal);
	}

	public static synchronized void noticeUpdate(String noticeText, Intent intent) {
		_notificationUpdate = initNotice(_notificationUpdate);
		initNoticeIntent(_notificationUpdate, UPDATE_ID, 1, noticeText, intent);
		manager.notify(UPDATE_ID, _notificationUpdate);
	}

	public static synchronized void noticePropertyNotice(int number,
			String noticeText, Intent intent) {
		_notificationPropertyNotice = initNotice(_notificationPropertyNotice);
		initNoticeIntent(_notificationPropertyNotice, PROPERTY_NOTICES_ID,
				number, noticeText, intent);
		manager.notify(PROPERTY_NOTICES_ID, _notificationPropertyNotice);
	}

	public static synchronized void noticePropertyReport(int number,
			String noticeText, Intent intent) {
		_notificationPropertyReport = initNotice(_notificationPropertyReport);
		initNoticeIntent(_notificationPropertyReport, PROPERTY_REPORTS_ID,
				number, noticeText, intent);
		manager.notify(PROPERTY_REPORTS_ID, _notificationPropertyReport);
	}

	public static synchronized void noticeServiceReservation(int number,
			String noticeText, Intent intent) {
		_notificationServiceReservation = initNotice(_notificationServiceReservation);
		initNoticeIntent(_notificationServiceReservation,
				SERVICE_RESERVATIONS_ID, number, noticeText, intent);
		manager.notify(SERVICE_RESERVATIONS_ID, _notificationServiceReservation);
	}

	public static synchronized void noticeNeighborhoodNotice(int number,
			String noticeText, Intent intent) {
		_notificationNeighborhoodNotice = initNotice(_notificationNeighborhoodNotice);
		initNoticeIntent(_notificationNeighborhoodNotice,
				NEIGHBORHOOD_NOTICE_ID, number, noticeText, intent);
		manager.notify(NEIGHBORHOOD_NOTICE_ID, _notificationNeighborhoodNotice);
	}

	public static synchronized void noticeNeighborhoodMessage(int number,
			String noticeText, Intent intent) {
		_notificationNeighborhoodMessage = initNotice(_notificationNeighborhoodMessage);
		initNoticeIntent(_notificationNeighborhoodMessage,
				NEIGHBORHOOD_MESSAGE_ID, number, noticeText, intent);
		manager.notify(NEIGHBORHOOD_MESSAGE_ID, _notificationNeighborhoodMessage);
	}

	public static synchronized void noticeNeighborhoodAt(String noticeText,
			Intent intent) {
		_notificationNeighborhoodAt = initNotice(_notificationNeighborhoodAt);
		initNoticeIntent(_notificationNeighborhoodAt, NEIGHBORHOOD_AT_ID, 1,
				noticeText, intent);
		manager.notify(NEIGHBORHOOD_AT_ID, _notificationNeighborhoodAt);
	}

	public static synchronized void takeMedicineRemind(String noticeText,
			Intent intent) {
		notificationTakeMedicineRemind = initNotice(notificationTakeMedicineRemind);
		initNoticeIntent(notificationTakeMedicineRemind, TAKE_MEDICINE_ID, 0,
				noticeText, intent);
		manager.notify(TAKE_MEDICINE_ID, notificationTakeMedicineRemind);
	}

	/**
	 * Cancels seven kinds; the neighborhood-notice and medicine-reminder notifications are left in
	 * place here.
	 */
	public static void clearAll() {
		clearNormal();
		clearUpdate();
		clearPropertyNotice();
		clearPropertyReport();
		clearServiceReservation();
		clearNeighborhoodMessage();
		clearNeighborhoodAt();
	}

	public static void clearNormal() {
		manager.cancel(NORMAL_ID);
		// Dropping the cache makes the next notice() build a fresh Notification with its initial
		// flags and no leftover count.
		_notificationNormal = null;
	}

	public static void clearUpdate() {
		manager.cancel(UPDATE_ID);
		_notificationUpdate = null;
	}

	public static void clearPropertyNotice() {
		manager.cancel(PROPERTY_NOTICES_ID);
		_notificationPropertyNotice = null;
	}

	public static void clearPropertyReport() {
		manager.cancel(PROPERTY_REPORTS_ID);
		_notificationPropertyReport = null;
	}

	public static void clearServiceReservation() {
		manager.cancel(SERVICE_RESERVATIONS_ID);
		_notificationServiceReservation = null;
	}

	public static void clearNeighborhoodNotice() {
		manager.cancel(NEIGHBORHOOD_NOTICE_ID);
		_notificationNeighborhoodNotice = null;
	}

	public static void clearNeighborhoodMessage() {
		manager.cancel(NEIGHBORHOOD_MESSAGE_ID);
		_notificationNeighborhoodMessage = null;
	}

	public static void clearNeighborhoodAt() {
		manager.cancel(NEIGHBORHOOD_AT_ID);
		_notificationNeighborhoodAt = null;
	}

}
