// Stand-in for the Baidu push SDK's settings. The push stand-in keeps no debug log, so the switch
// is accepted and changes nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {
	public static void enableDebugMode(Context context, boolean debugEnabled) {
	}
}
