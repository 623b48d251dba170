package com.solnemex.lehuo.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.solnemex.lehuo.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the tests of the cart, address, order and coupon screens share. */
final class OrderTests {

	private OrderTests() {
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The message of the latest message dialog (a refusal the app reports), or null. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView body = dialog == null ? null : (TextView) dialog.findViewById(R.id.textDialogMessageBody);
		return body == null || !dialog.isShowing() ? null : body.getText().toString();
	}
}
