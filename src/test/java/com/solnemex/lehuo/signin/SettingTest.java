/*
 * Covers the settings screens and push handling: the update-check dialog, notifications raised by
 * two push paths, the push on/off switch and the download of an offline city map. setUp only
 * starts the server; just one test signs in, because only it needs a user. Pushes come in through
 * PushManager.deliver or UmengBaseIntentService.deliver. The main looper is then idled so that the
 * posted work runs before any notification is read. Timed work such as the map download is moved
 * forward with the looper's idleFor rather than waited for in real time.
 */
package com.solnemex.lehuo.signin;

import static com.solnemex.lehuo.TestSupport.confirmDialog;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodNoticeActivity;
import com.solnemex.lehuo.activity.service.PushService;
import com.solnemex.lehuo.activity.setting.OfflineMapActivity;
import com.solnemex.lehuo.activity.setting.SettingActivity;
import com.solnemex.lehuo.activity.setting.SettingPushActivity;
import com.solnemex.lehuo.application.AppPreferences;
import com.umeng.message.UmengBaseIntentService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs on Robolectric, so dialogs, toasts, notifications and started intents are all read through
 * shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * Starts the server that every screen here talks to; no user is signed in by default.
	 */
	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * Moves the main looper's clock forward by the given seconds, which runs the delayed tasks
	 * that fall due in that span, so timed work ends without real waiting.
	 */
	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Pushes a message of the type to this device, as the push service would. */
	private static void push(int type, String title, String description) {
		// Builds the message JSON with the fixed Id 7. Title and description are inserted without
		// escaping, so they must not contain quotes.
		PushManager.deliver(RuntimeEnvironment.getApplication(), String.format(
				"{\"Id\":7,\"Type\":%d,\"Title\":\"%s\",\"Description\":\"%s\"}", type, title, description), "");
		// Idles the main looper so the work posted by the delivery runs before the caller checks
		// notifications.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void updateCheckOffersTheNewestRelease() throws Exception {
		SettingActivity settings = start(SettingActivity.class, null);
		settings.findViewById(R.id.layoutSettingUpdate).performClick();
		// Waits until a dialog shows, then reads its message body, which names the offered
		// release.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("发现新版本 1.10.2，是否现在更新？", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.textDialogMessageBody)).getText().toString());
	}

	@Test
	public void aPushedMessageShowsANotificationThatOpensItsScreen() {
		push(5, "停水通知", "明天9点到12点停水");
		// For type 5, the notification's ticker is the title, and its content intent opens the
		// neighbourhood notice screen with the description in EXTRA_CONTENT.
		Notification notice = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("停水通知", notice.tickerText.toString());
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(NeighbourhoodNoticeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("明天9点到12点停水", open.getStringExtra("EXTRA_CONTENT"));
	}

	@Test
	public void aUmengPushToTheSignedInUserShowsANotificationOfItsLink() {
		TestSupport.signIn("13800000002");
		// Makes MediaPlayer find empty media info for any source while the push is handled.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Application app = RuntimeEnvironment.getApplication();
		// Delivering only starts PushService, so the test builds that service from the started
		// intent and runs its command itself.
		UmengBaseIntentService.deliver(app, PushService.class, "{\"id\":1,\"ownerId\":2,\"type\":10,"
				+ "\"title\":\"订单已送达\",\"content\":\"http://shop-api.example/order/1\",\"isDismiss\":false}");
		Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The notification's text is the push title, and its content intent carries the push
		// content as its data.
		Notification notice = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("订单已送达", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("http://shop-api.example/order/1", shadowOf(notice.contentIntent).getSavedIntent().getDataString());
	}

	@Test
	public void pushSettingsTurnNotificationsOffAndOn() {
		SettingPushActivity push = start(SettingPushActivity.class, null);
		// Tapping the row turns push off: the box is unchecked and the saved setting is false, so
		// the next push raises no notification.
		push.findViewById(R.id.layoutSettingPushEnable).performClick();
		assertFalse(((CheckBox) push.findViewById(R.id.checkSettingPushEnable)).isChecked());
		assertFalse(AppPreferences.loadPushEnable());
		push(0, "社区活动", "");
		assertEquals(0, shadowOf(notifications()).size());
		// A second tap turns push back on, so the next push is shown and a newly started screen
		// shows the box checked.
		push.findViewById(R.id.layoutSettingPushEnable).performClick();
		push(0, "社区活动", "");
		assertEquals(1, shadowOf(notifications()).size());
		assertTrue(start(SettingPushActivity.class, null).<CheckBox>findViewById(R.id.checkSettingPushEnable)
				.isChecked());
	}

	@Test
	public void anOfflineCityMapDownloadsAndStaysListed() {
		SettingActivity settings = start(SettingActivity.class, null);
		settings.findViewById(R.id.rl_offline_map).performClick();
		// The intent recorded from the settings screen is used to start the map screen by hand.
		Intent open = shadowOf(settings).getNextStartedActivity();
		OfflineMapActivity map = start(OfflineMapActivity.class, open);
		assertEquals("未下载", text(map, R.id.tv_offline_map_download));
		map.findViewById(R.id.iv_offline_map_download).performClick();
		assertEquals("下载中", text(map, R.id.tv_offline_map_download));
		// Five seconds of looper time are enough for the download to finish.
		idleFor(5);
		assertEquals("已下载", text(map, R.id.tv_offline_map_download));
		// A new screen started with the same intent still shows the map as downloaded.
		OfflineMapActivity again = start(OfflineMapActivity.class, open);
		assertEquals("已下载", text(again, R.id.tv_offline_map_download));
		// Tapping a downloaded map asks for confirmation; once it is confirmed, a new screen shows
		// the map as not downloaded.
		again.findViewById(R.id.iv_offline_map_download).performClick();
		confirmDialog();
		assertEquals("未下载", text(start(OfflineMapActivity.class, open), R.id.tv_offline_map_download));
	}
}
