// Stand-in for the QQ connect SDK's entry class. QQ sign-in is not rebuilt here: QQ counts as not
// installed, so there is never a session and every login ends in an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
	/** Error code of a login: QQ is not installed on this machine. */
	public static final int ERROR_NOT_INSTALLED = -1;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	/** Tells the listener at once that QQ is not installed, and returns that error code. */
	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
		return ERROR_NOT_INSTALLED;
	}

	public void logout(Context context) {
	}

	/** No QQ screen is ever opened, so no activity result is QQ's: always false. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
			IUiListener listener) {
		return false;
	}
}
