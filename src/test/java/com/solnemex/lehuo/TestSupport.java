package com.solnemex.lehuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.solnemex.lehuo.activity.anewlehuo.Login_New;
import com.solnemex.lehuo.activity.lehuo.LehuoActivity;
import com.solnemex.lehuo.activity.setting.UserImproveActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.BaseAsyncTask;
import com.solnemex.lehuo.asynctask.base.BaseListener;
import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.JsonEvent;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * What the tests share: the stand-in server (started once per JVM), waiting for work that runs on
 * background threads and then posts back to the main looper, signing in, and starting screens and
 * reading their lists, popups and dialogs.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static void startServer() {
		StandInServer.start();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * Signs in as the phone's user (a new one for a new phone) on the app's sign-in screen: asks
	 * for a code, reads it from the server's SMS line, enters it and logs in.
	 */
	public static void signIn(String phone) {
		startServer();
		Login_New login = Robolectric.buildActivity(Login_New.class).setup().get();
		((EditText) login.findViewById(R.id.username_et)).setText(phone);
		String code = smsCode(phone, () -> login.findViewById(R.id.getcaptcha_btn).performClick());
		((EditText) login.findViewById(R.id.captcha_et)).setText(code);
		login.findViewById(R.id.login_btn).performClick();
		try {
			waitFor(login::isFinishing);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs send (what makes the app ask for a code) and returns the validation code the server
	 * then writes to System.out for the phone.
	 */
	public static String smsCode(String phone, Runnable send) {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			send.run();
			Matcher code = Pattern.compile("SMS to " + phone + ": validation code (\\d+)").matcher("");
			waitFor(() -> code.reset(log.toString()).find());
			return code.group(1);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			System.setOut(out);
			out.print(log);
		}
	}

	/**
	 * The last message the user has received from the app's user, read on the user's side of the
	 * chat stand-in; chat stays signed in as the app's user.
	 */
	public static EMMessage lastReceived(String user) {
		EMCallBack none = new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		};
		String me = EMClient.getInstance().getCurrentUser();
		assertEquals("chat's user", AppUser.getCurrent().getObjectId(), me);
		EMClient.getInstance().login(user, "", none);
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(me);
		EMClient.getInstance().login(me, "", none);
		return conversation.getLastMessage();
	}

	/** Signs in as the phone's user and lets the profile screen copy the user's ID card to the app. */
	public static void signInImproved(String phone) throws Exception {
		signIn(phone);
		UserImproveActivity improve = start(UserImproveActivity.class, new Intent());
		waitFor(AppUser::hasImproved);
		improve.finish();
	}

	/** Runs one of the app's server calls and returns its result; fails if the call reports an error. */
	public static JsonEvent run(BaseAsyncTask task) throws Exception {
		JsonEvent[] done = new JsonEvent[1];
		task.addOnFinishListener(new BaseListener() {
			@Override
			public void EventActivated(EventInterface event) {
				done[0] = (JsonEvent) event;
			}
		});
		task.executeEnhanced();
		waitFor(() -> done[0] != null);
		assertEquals(0, done[0].getError());
		return done[0];
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent of the screen the activity started last, checked to be the expected one. */
	public static Intent started(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("not started: " + screen.getSimpleName() + ", but " + intent);
		}
		return intent;
	}

	/** Starts the screen the activity started last, with the intent it was started with. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		return start(screen, started(from, screen));
	}

	/** Hands the result of the screen opened for it back to the screen that asked. */
	public static void answer(Activity asking, Intent asked, Activity answering) {
		shadowOf(asking).receiveResult(asked, shadowOf(answering).getResultCode(),
				shadowOf(answering).getResultIntent());
	}

	public static void answer(Activity asking, IntentForResult asked, Activity answering) {
		answer(asking, asked.intent, answering);
	}

	/** Clicks the tile at the position of one of the life hub's icon grids (LehuoActivity). */
	public static void tile(Activity hub, int gridId, int position) {
		GridView grid = (GridView) hub.findViewById(gridId);
		grid.getAdapter().getView(position, null, grid).performClick();
	}

	/** Clicks the life hub's public-service tile at the position and starts the screen it opens. */
	public static <T extends Activity> T fromHub(int tile, Class<T> screen) {
		LehuoActivity hub = start(LehuoActivity.class, new Intent());
		tile(hub, R.id.gv_lehuo_public, tile);
		return next(hub, screen);
	}

	/** Clicks the item of the screen's navigation menu; returns the screen it opens for a result. */
	public static IntentForResult menu(Activity screen, int item) {
		screen.findViewById(R.id.buttonNavigationMore).performClick();
		screen.findViewById(item).performClick();
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	/** The list's own adapter, without the header and footer rows. */
	public static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	public static ListAdapter rows(Activity screen, int listId) {
		return rows((ListView) screen.findViewById(listId));
	}

	/** The rows of a list, without its header and footer views. */
	public static int count(ListView list) {
		ListAdapter adapter = rows(list);
		return adapter == null ? 0 : adapter.getCount();
	}

	public static int count(Activity screen, int listId) {
		return count((ListView) screen.findViewById(listId));
	}

	/** The view of the list's data row at the position, as the list draws it. */
	public static View row(ListView list, int position) {
		return rows(list).getView(position, null, list);
	}

	public static View row(Activity screen, int listId, int position) {
		return row((ListView) screen.findViewById(listId), position);
	}

	/** Clicks the list's data row at the position. */
	public static void click(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		list.performItemClick(null, list.getHeaderViewsCount() + position, 0);
	}

	/** Pulls the list down from its top and lets go, which refreshes it. */
	public static void pull(ListView list) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static void type(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/** Clicks the button at the index of the menu popup showing last. */
	public static void popupButton(int index) {
		((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layoutPopupMenuButton)).getChildAt(index).performClick();
	}

	/** Picks a small PNG from the album for the image grid's empty slot. */
	public static void pickImage(Activity screen, int gridId) throws Exception {
		GridView grid = (GridView) screen.findViewById(gridId);
		grid.performItemClick(null, grid.getCount() - 1, 0);
		popupButton(1);
		IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
		File image = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", out);
		}
		shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
	}

	/** The message of the latest message dialog still showing (a refusal the app reports), or null. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView body = dialog == null ? null : (TextView) dialog.findViewById(R.id.textDialogMessageBody);
		return body == null || !dialog.isShowing() ? null : body.getText().toString();
	}

	/** Presses the confirm button of the latest message dialog. */
	public static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialogMessageConfirm).performClick();
	}

	/** The text of the latest toast, or "". */
	public static String toast() {
		return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
	}
}
