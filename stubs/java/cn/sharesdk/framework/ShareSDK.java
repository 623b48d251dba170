// Stand-in for ShareSDK's entry class. The share stand-in (OnekeyShare) needs no setting up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
