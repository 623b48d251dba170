/*
 * Shows a web page in a WebView and lets that page's script ask for a sign-in before running one
 * of its own functions. getParams_2 reads the title, address and fromMain flag from the Intent
 * before the layout is built. onCreate then sets up the WebView, registers a script object named
 * lehuojs, syncs cookies for the address and loads it. When script calls lehuojs.callfunc with
 * JSON whose func is "login", the success name is stored; callJs runs it at once for a logged-in
 * user, otherwise Login_New is started and onActivityResult runs it after a result of 100. callJs
 * uses evaluateJavascript on newer systems and a javascript: URL on older ones.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.utils.ToastUtils;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WebviewActivity extends BaseActivity{
	
	WebView webview;
	
	String title = "";
	String url = "";
	
	ImageButton im_titlebar_left;
	
	TextView title_tv;

	WaitingDialog waitingDialog;
	
	MessageDialog mDialog;
	
	/**
	 * When true, the back arrow is hidden and the back key does not close this screen, as used for
	 * a page shown from the main screen.
	 */
	private boolean fromMain=false;
	
	
	/**
	 * Written by callfunc on the script bridge thread; success is read again in onActivityResult,
	 * so only the most recent request is kept.
	 */
	String func = "";
	String success = "";
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before setContentView so fromMain, title and url are ready when the views are set
		// up; a missing "title" or "url" extra makes getStringExtra return null, replacing the
		// empty defaults.
		getParams_2();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewactivity);
		waitingDialog = new WaitingDialog(this);
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(fromMain){
			im_titlebar_left.setVisibility(View.INVISIBLE);
		}
		
		title_tv = (TextView) findViewById(R.id.title_tv);;
		
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			// From Lollipop on, compatibility mode lets an https page load some http content
			// instead of applying the stricter default.
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new MyWebChromeClient());
		title_tv.setText(title);
		webview.loadData("", "text/html", "UTF-8");
		/**
		 * 添加JS交互接口
		 */
		registerJSInterface();

		// Cookies are synced for this address before loadUrl so the first request can carry them.
		App.syncCookies(url);
		webview.loadUrl(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code 100. Login_New returns 100 after a
		// successful sign-in, which runs the stored success callback.
		switch(resultCode){
		case 100:
			callJs(success);
			break;
		}
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void registerJSInterface() {
		webview.getSettings().setJavaScriptEnabled(true);
		// Page script reaches JsInterface_CallBack through the global name lehuojs; from API 17
		// on, only methods marked @JavascriptInterface, here callfunc, are callable from script.
		webview.addJavascriptInterface(new JsInterface_CallBack(this),
				"lehuojs");
	}
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			waitingDialog.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load, so such pages are not shown.
			handler.cancel();
		}
		
	}
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, final String message,
				JsResult result) {
			Log.e("main", "onJsAlert:" + message);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					BaseDialog.prepare(mDialog);
					mDialog = new MessageDialog(WebviewActivity.this,
							message);
					mDialog.setConfirmButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.show();
				}
			});
			result.confirm();
			return true;
		}
	}

	public class JsInterface_CallBack {
		private Context context;

		public JsInterface_CallBack(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void callfunc(String p) {
			try {
				Log.e("JsInterface_CallBack", "p=========" + p);
				// Text not starting with "{" shows an error toast; bad JSON or a missing "func" or
				// "success" key throws JSONException, which is caught and only printed. Example:
				// {"func":"login","success":"onLogin"} with a logged-in user runs onLogin() at
				// once.
				if (p.startsWith("{")) {
					JSONObject obj = new JSONObject(p);
					func = obj.getString("func");
					success = obj.getString("success");
					if ("login".equals(func)) {
						if (AppPreferences.loadUserIsLogin()) {
							callJs(success);
						} else {
							// Request code 100 matches the result code 100 that onActivityResult
							// acts on after a sign-in.
							startActivityForResult(new Intent(
									WebviewActivity.this, Login_New.class), 100);
						}
					}

				} else {
					ToastUtils.show("返回数据错误!");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * funcName is inserted as given with "()" appended, so it must be a bare global function name;
	 * "onLogin" becomes "javascript:onLogin()". Posting to the WebView moves the call off the
	 * script bridge thread, where callfunc runs.
	 */
	private void callJs(final String funcName) {
		// Above 18 means API 19 and later, where evaluateJavascript is available.
		if (Build.VERSION.SDK_INT > 18) {
			webview.post(new Runnable() {
					@Override
					public void run() {
						testEvaluateJavascript(webview,funcName);
					}
			});
		} else {
			final String call = "javascript:" + funcName + "();";
			Log.e("call", "call======" + call);
			webview.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl(call);
				}
			});
		}
	}
	
	
	@SuppressLint("NewApi") 
	private void testEvaluateJavascript(WebView webView,final String funcName){
		Log.e("testEvaluateJavascript", "testEvaluateJavascript======javascript:" + funcName + "()");
		// The "javascript:" prefix is kept here; in script it parses as a statement label, so the
		// call still runs, and the returned value is only logged.
		webView.evaluateJavascript("javascript:" + funcName + "()", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				Log.e("testEvaluate", "onReceiveValue value=======" + value);
			}
		});
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false skips both finish and the default key handling, so this screen does
			// not close on back.
			if(fromMain){
				return false;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void getParams_2(){
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		fromMain = getIntent().getBooleanExtra("fromMain", false);
	}
	
}
