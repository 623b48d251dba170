// Stand-in for the Umeng push SDK's tracker: what a message became (clicked, dismissed) goes to the
// log on this machine instead of Umeng's statistics.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
	private static final String TAG = "UTrack";
	private static final UTrack INSTANCE = new UTrack();

	public static UTrack getInstance(Context context) {
		return INSTANCE;
	}

	public void trackMsgClick(UMessage msg) {
		Log.i(TAG, "clicked " + msg.msg_id);
	}

	public void trackMsgDismissed(UMessage msg) {
		Log.i(TAG, "dismissed " + msg.msg_id);
	}
}
