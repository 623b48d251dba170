package com.solnemex.lehuo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.anewlehuo.BaseActivity;
import com.solnemex.lehuo.application.App;

/**
 * Shows the web page given as "url" (the main menu's web tabs and the pages opened from the
 * other screens). "title" is shown in the title bar, else the page's own title. "fromMain" hides
 * the back button and leaves Back to the tab host. With "jumpNew" a link in the page opens in a
 * new screen of this kind instead of replacing the page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ViewPagerWebViewActivity extends BaseActivity {

	WebView webview;
	ImageButton im_titlebar_left;
	TextView title_tv;

	String url = "";
	String title;
	private boolean fromMain = false;
	private boolean jumpNew = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getParams_2();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager_webview);
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (fromMain) {
			im_titlebar_left.setVisibility(View.INVISIBLE);
		}
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(title);

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				if (jumpNew) {
					startActivity(new Intent(ViewPagerWebViewActivity.this,
							ViewPagerWebViewActivity.class).putExtra("url", link));
					return true;
				}
				return false;
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				super.onReceivedTitle(view, pageTitle);
				// A title passed in the extras wins over the page's.
				if (title == null) {
					title_tv.setText(pageTitle);
				}
			}
		});
		// The signed-in user's ticket goes with the page request as a cookie.
		App.syncCookies(url);
		webview.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
				return true;
			}
			// A tab leaves Back to the tab host.
			if (fromMain) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getParams_2() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		fromMain = getIntent().getBooleanExtra("fromMain", false);
		jumpNew = getIntent().getBooleanExtra("jumpNew", false);
	}
}
