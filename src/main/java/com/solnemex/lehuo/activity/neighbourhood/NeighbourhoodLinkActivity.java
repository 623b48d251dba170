/*
 * Shows a link in a web view in one of three modes chosen by EXTRA_MODE. Browse mode sets the
 * title, builds a link menu and shows the More button once a page is done. Preview mode only
 * displays the page. Read mode waits for the page title, returns the URL and that title as the
 * result, then closes. Each load hides the More button and first syncs cookies when the URL's host
 * matches the portal host.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.WebViewActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodLinkMenuArchon;

public class NeighbourhoodLinkActivity extends WebViewActivity {
	public static final String EXTRA_ID = "EXTRA_ID";
	public static final String EXTRA_URL = "EXTRA_URL";
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
	public static final String EXTRA_MODE = "EXTRA_MODE";

	/**
	 * Mode values read from EXTRA_MODE; a missing extra means browse.
	 */
	public static final int MODE_BROWSE = 0;
	public static final int MODE_PREVIEW = 1;
	public static final int MODE_READ = 3;

	/**
	 * A zero delay still posts the action to a later turn of the main looper.
	 */
	private static final int MORE_DELAY = 0;
	private static final int CLOSE_DELAY = 0;

	private NeighborhoodLinkMenuArchon _menu;
	private String _url;
	private String _title;
	private int _id;
	private int _userId;
	private int _mode;
	
	ImageButton im_titlebar_left;
	private RelativeLayout rl_right_refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before the superclass call because initView and loadUrl depend on _mode
		// and _url.
		immerTitle();
		verifyExtras();

		super.onCreate(savedInstanceState,
				R.layout.activity_neighborhood_link, true, true, true);
		initView();
		loadUrl(_url);

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initView() {
		rl_right_refresh = (RelativeLayout) findViewById(R.id.rl_right_refresh);
		rl_right_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
				// the menu only exists in browse mode
				if (_menu != null) {
					_menu.close();
				}
			}
		});

		if (_mode == MODE_BROWSE) {
			initMenu();
			// _title may be null here; onWebViewReceivedTitle then fills in the page title.
			getNavigation().setTitle(_title);
			getNavigation().setOnMoreClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					_menu.toggle();
				}
			});
		}
	}

	@Override
	protected void loadUrl(String url) {
		// The more button is hidden on every load; onWebViewProgressChanged shows it again once
		// the page is done, in browse mode only.
		getNavigation().getMoreButton().setVisibility(View.GONE);

		// 设置Cookies
		if (isPortalUrl(url)) {
			App.syncCookies(url);
		}

		super.loadUrl(url);
	}

	/**
	 * Returns false for a null URL or one with no host, such as a relative path. Otherwise the
	 * host must equal the portal host ignoring case, so subdomains do not match.
	 */
	private static boolean isPortalUrl(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase("wx.portal.example");
	}

	@Override
	protected void onWebViewProgressChanged(boolean isDone, int newProgress) {
		super.onWebViewProgressChanged(isDone, newProgress);

		// While a page is loading the More button is hidden in every mode; after loading it
		// returns only in browse mode.
		if (isDone) {
			if (_mode == MODE_BROWSE) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						getNavigation().getMoreButton()
								.setVisibility(View.VISIBLE);
					}
				}, MORE_DELAY);
			}
		} else {
			getNavigation().getMoreButton().setVisibility(View.GONE);
		}
	}

	@Override
	protected void onWebViewReceivedTitle(String title) {
		super.onWebViewReceivedTitle(title);

		// A title passed by the caller takes precedence over the page's own title.
		if (_title == null) {
			getNavigation().setTitle(title);
		}

		// The result holds _url as passed in, not any address reached by redirects, together with
		// the title the page reported.
		if (_mode == MODE_READ) {
			setResult(
					RESULT_OK,
					new Intent().putExtra("EXTRA_LINK_URL", _url).putExtra(
							"EXTRA_LINK_TITLE", title));
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, CLOSE_DELAY);
		}
	}

	private void initMenu() {
		_menu = new NeighborhoodLinkMenuArchon(this);
		// The menu receives the id, user id, URL and title from the extras, which default to 0 and
		// null.
		_menu.set(_id, _userId, _url, _title);
	}

	private void verifyExtras() {
		_url = getIntent().getStringExtra(EXTRA_URL);
		_title = getIntent().getStringExtra(EXTRA_TITLE);
		_id = getIntent().getIntExtra(EXTRA_ID, 0);
		_userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
		_mode = getIntent().getIntExtra(EXTRA_MODE, MODE_BROWSE);
	}

	/**
	 * Same window setup as the create screen: translucent status bar on API 19, transparent bar
	 * colour with content behind it on API 21 and above.
	 */
	private void immerTitle() {
		if (Build.VERSION.SDK_INT >= 19) {
			//透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			// 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);

		}
	}
}
