/*
 * Full-screen splash screen. After setting window flags and the layout, it stores a preference
 * flag, records itself in a static field and starts a two-second timer. When the timer ends it
 * calls ApplicationUtils.restoreApplication and finishes. The Back key is swallowed while the
 * splash shows.
 */
package com.solnemex.lehuo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseActivity;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppSettings;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.BitmapUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;

import java.util.Random;

public class SplashActivity extends BaseActivity {

	/**
	 * Milliseconds the Handler in initView waits before opening the main screen. It is public,
	 * static and non-final.
	 */
	public static int LOAD_DELAY = 2000;

	// 实例化对象
	public static SplashActivity insurance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature and fullscreen flag are set before the layout is passed to the base
		// class, because features cannot be requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState, R.layout.activity_splash);

		initData();
		// 实例化对象
		insurance = this;
		// 定时结束后打开主界面
		new CountDownTimer(2000L, 1500L) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				if (!AppPreferences.loadGuideVisited()
						|| !AppPreferences.loadGuideVersion().equals(AppSettings.VERSION_NAME)) {
					ApplicationUtils.restoreApplication(SplashActivity.this);
				} else {
					ApplicationUtils.restoreApplication(SplashActivity.this);
				}
				// Removes the splash from the back stack so Back on the next screen does not
				// return to it.
				finish();
			}
		}.start();
	}

	private void initData() {
		// Writes true on every launch of the splash.
		AppPreferences.setOfflinePupWindowPrompt(true);
	}

	private void initView() {
		initBackground();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				openMainActivity();
			}
		}, LOAD_DELAY);
	}

	private void initBackground() {
		// The index is chosen at random from this array. With one entry, nextInt(1) is 0.
		final int[] drawables = { R.drawable.load_background_3 };

		ImageView backgroundImage = (ImageView) findViewById(R.id.imageLoadBackground);

		Bitmap bitmap = BitmapUtils.readResource(drawables[new Random().nextInt(drawables.length)]);

		// When no bitmap is returned, the ImageView keeps the image its layout defines, and the
		// enlarge animation still runs.
		if (bitmap != null) {
			backgroundImage.setImageBitmap(bitmap);
		}

		GakkiAnimations.startEnlarge(backgroundImage, true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back does nothing here, so the user cannot leave during the countdown. Other keys go to
		// the base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	private void openMainActivity() {
		if (!AppPreferences.loadGuideVisited()
				|| !AppPreferences.loadGuideVersion().equals(AppSettings.VERSION_NAME)) {
			ApplicationUtils.restoreApplication(this);
		} else {
			ApplicationUtils.restoreApplication(this);
		}
		finish();
	}
}
