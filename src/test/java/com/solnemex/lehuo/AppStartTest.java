/*
 * Starts the app from its splash screen under Robolectric with native graphics and checks that the
 * splash opens MainMenuTabHost. The intent the splash fired then builds the tab host, and its tab
 * widget must hold the five labels in order. The RealTabs shadows named in @Config let each tab
 * really build its activity. After the main looper has been pumped for two seconds, the window's
 * decor view is drawn into a bitmap and saved as a PNG.
 */
package com.solnemex.lehuo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solnemex.lehuo.activity.MainMenuTabHost;
import com.solnemex.lehuo.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: the splash, after its delay, opens the main menu with its five tabs. Writes a
 * picture of that screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class,
		RealTabs.Local.class })
public class AppStartTest {

	@Before
	public void setUp() {
		// The splash and the home tab load from the server, so it must be running before any
		// activity is built.
		TestSupport.startServer();
	}

	@Test
	public void splashOpensMainMenuWithFiveTabs() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Advances the paused main looper's clock by three seconds so the splash's delayed posts
		// run; getNextStartedActivity then returns the intent it started.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainMenuTabHost.class.getName(), next.getComponent().getClassName());

		// Building from the splash's own intent gives the main menu the same extras it gets in the
		// app.
		MainMenuTabHost main = Robolectric.buildActivity(MainMenuTabHost.class, next).setup().get();
		TabWidget tabs = main.getTabHost().getTabWidget();
		String[] labels = { "主页", "乐活", "乐趣", "活动", "我的" };
		assertEquals(labels.length, tabs.getTabCount());
		for (int i = 0; i < labels.length; i++) {
			// Each tab indicator is a custom view, so the label is read from its tabview_tv child
			// rather than from the indicator itself.
			TextView label = (TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabview_tv);
			assertEquals(labels[i], label.getText().toString());
		}

		// The home tab's loads run on background threads; let them post their results first.
		long end = System.currentTimeMillis() + 2000;
		// waitFor idles the main looper every 20 ms until the deadline passes, so results posted
		// back from background threads are applied before the screen is drawn.
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
		View screen = main.getWindow().getDecorView();
		// setup has laid out the decor view, so its width and height size the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory; for PNG the quality value 100 is ignored
		// because the format is lossless.
		try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
