package com.solnemex.lehuo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.solnemex.lehuo.activity.anewlehuo.Login_New;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

import standin.StandInServer;

/**
 * What the tests share: the stand-in server (started once per JVM) and waiting for work that
 * runs on background threads and then posts back to the main looper.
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
}
