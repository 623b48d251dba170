/*
 * Holds a single WeChat SDK IWXAPI, created and registered by init(), and uses it to start login
 * authorization and route callback intents. authorize() sends the request, and the WeChat app
 * later answers through an intent that the caller hands to handleIntent() with its own event
 * handler. Every method other than init() uses _api, so init() must run first.
 */
package com.solnemex.lehuo.application;

import android.content.Intent;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppWeiXin {

	public static final String APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";

	public static final String SCOPE_SNSAPI_USERINFO = "snsapi_userinfo";

	private static IWXAPI _api;
	private static App _application;

	public static void init() {
		// The guard makes repeated calls create and register the API only once.
		if (_application == null || _api == null) {
			_application = App.getApplication();
			_api = WXAPIFactory.createWXAPI(_application, APP_ID, false);
			_api.registerApp(APP_ID);
		}
	}

	public static void authorize() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = SCOPE_SNSAPI_USERINFO;
		// The device ID travels as the request state and is returned with the response.
		req.state = ApplicationUtils.getDeviceID();
		_api.sendReq(req);
	}

	public static void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		_api.handleIntent(intent, handler);
	}

	/**
	 * Shows a toast and returns false when WeChat is missing or too old to support the API;
	 * returns true only when both checks pass.
	 */
	public static boolean isSupport() {
		if (!_api.isWXAppInstalled()) {
			ToastUtils.show(_application
					.getString(R.string.weixin_not_install));
		} else if (!_api.isWXAppSupportAPI()) {
			ToastUtils.show(_application
					.getString(R.string.weixin_need_update));
		} else {
			return true;
		}
		return false;
	}

}
