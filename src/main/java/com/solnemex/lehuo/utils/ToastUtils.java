package com.solnemex.lehuo.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.solnemex.lehuo.application.App;

/**
 * Short toasts through the application context, so they outlive the screen that shows them.
 */
public class ToastUtils {

	public static void show(String text) {
		Toast.makeText(App.getApplication(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showInCenter(String text) {
		Toast toast = Toast.makeText(App.getApplication(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
