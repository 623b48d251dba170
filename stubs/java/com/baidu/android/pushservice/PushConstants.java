// Stand-in for the Baidu push SDK's constants: the sign-in type, and the broadcasts (with their
// extras) by which the push stand-in reaches the app's PushMessageReceiver. The receiver is
// declared in the manifest with an intent filter for ACTION_MESSAGE and ACTION_RECEIVE.
package com.baidu.android.pushservice;

public class PushConstants {
	/** startWork's sign-in type: by the app's API key. */
	public static final int LOGIN_TYPE_API_KEY = 0;

	/** Broadcast of a message to the app. */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	/** Broadcast of the result of startWork (the bind). */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	static final String EXTRA_MESSAGE = "message_string";
	static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	static final String EXTRA_ERROR_CODE = "error_code";
	static final String EXTRA_APP_ID = "app_id";
	static final String EXTRA_USER_ID = "user_id";
	static final String EXTRA_CHANNEL_ID = "channel_id";
	static final String EXTRA_REQUEST_ID = "request_id";
}
