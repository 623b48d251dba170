/*
 * Handles PUSH broadcasts that carry a serialized PushModel and posts a system notification when
 * the push belongs to the logged-in user. onReceive compares the push owner id with the stored
 * user id and passes types 1, 10, 20 and 30 to showNotif; other types post nothing. showNotif
 * checks the login flag again, makes the push content the VIEW data of the tap intent, and picks
 * the builder call by API level.
 */
package com.solnemex.lehuo.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.model.PushModel;

import java.util.Random;

public class PushReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.putianapp.lehuo.intent.action.PUSH";
	public static final String EXTRA_PUSH = "EXTRA_PUSH";
	private PushModel push;
	private int currentapiVersion;

	AlertDialog alertDialog;

	@Override
	public void onReceive(Context context, Intent intent) {

		currentapiVersion = Build.VERSION.SDK_INT;
		push = (PushModel) intent.getSerializableExtra(EXTRA_PUSH);
		int uid = 0;
		// Any exception while loading the stored id is swallowed, and uid then stays 0.
		try {
			Log.e("CW", "equal======" + uid + " " + AppPreferences.loadUserId());
			if (!"".equals(AppPreferences.loadUserId())) {
				Log.e("CW", "parseInt    " + uid);
				uid = AppPreferences.loadUserId();
			}
		} catch (Exception e) {
		}

		if (push != null) {
			Log.e("CW", "getOwnerId=====" + uid + "/" + push.getOwnerId());
		}
		// A notification is posted only when the push is present, its owner id equals uid, and the
		// stored login flag is set.
		if (push != null && push.getOwnerId() == uid
				&& AppPreferences.loadUserIsLogin()) {
			Log.e("CW", "getType=====" + push.getType());
			switch (push.getType()) {
			case 1:
				showNotif(context, push.getTitle(), push.getContent(),
						1);

				break;

			case 10:

				showNotif(context, push.getTitle(),

						push.getContent(), 10);

				break;

			case 20:
				showNotif(context, push.getTitle(), push.getContent(),
						20);

				break;
			case 30:

				showNotif(context, push.getTitle(), push.getContent(),
						30);

				break;
			}
		}
	}

	/**
	 * The push title becomes the body text under a fixed heading. The content must be a URI
	 * string, because tapping opens whatever app handles that URI.
	 */
	@SuppressLint("NewApi")
	private void showNotif(Context context, String title, String content,
			int type) {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = context.getString(R.string.app_name) + ":"
				+ title;

		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		notification.flags = Notification.FLAG_AUTO_CANCEL;

		CharSequence contentTitle = "廉学宝: 您有一条新的消息。";
		CharSequence contentText = title;

		if (AppPreferences.loadUserIsLogin()) {

			Intent notificationIntent = new Intent();
			notificationIntent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(content);
			notificationIntent.setData(content_url);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			// Below API 16, build() is not available, so getNotification() is used instead; this
			// branch also marks the notification as ongoing.
			if (currentapiVersion < 16) {
				Notification.Builder builder = new Notification.Builder(context)
						.setAutoCancel(true).setContentTitle(contentTitle)
						.setContentText(contentText)
						.setContentIntent(contentIntent)
						.setSmallIcon(R.drawable.ic_launcher)
						.setWhen(System.currentTimeMillis()).setOngoing(true);
				notification = builder.getNotification(); // 将builder对象转换为普通的notification
				mNotificationManager
						.notify(new Random().nextInt(1000), notification);

			} else {
				Notification upno = new Notification.Builder(context)
						.setAutoCancel(true)
						.setContentTitle(contentTitle)
						.setContentText(contentText)
						.setContentIntent(contentIntent)
						// 状态栏图标
						.setSmallIcon(R.drawable.ic_launcher)
						.setWhen(System.currentTimeMillis()).build(); // API 16 提供此方法
				mNotificationManager
						.notify(new Random().nextInt(1000), upno);
			}
		}

	}
	/**
	 * 
	 * 判断当前应用程序处于前台还是后台
	 */
	private boolean isRunningForeground(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first running task is checked. Its top activity's package is compared with this
		// app's package, and an empty task list would throw from get(0).
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(context.getPackageName())) {
			return true;
		}
		return false;
	}

}
