/*
 * Shows a notice whose content is a URL. initType marks it as official when the lowercased URL
 * starts with the portal http prefix, and as an activity when it also starts with the registration
 * path. The official flag chooses the superclass options and allows cookie syncing; the activity
 * flag chooses the navigation title.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.WebViewActivity;
import com.solnemex.lehuo.application.App;

public class NeighbourhoodNoticeActivity extends WebViewActivity {
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	public static final String EXTRA_CONTENT = "EXTRA_CONTENT";

	public static final int TYPE_URL = 0;

	private int _type;
	private String _content;

	private boolean _isOffical;
	private boolean _isActivity;
	
	ImageButton im_titlebar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		verifyExtras();
		initType();

		// initType must run first, because these arguments depend on _isOffical.
		super.onCreate(savedInstanceState, R.layout.activity_neighborhood_notice, _isOffical, true,
				!_isOffical);
		initView();
		
		im_titlebar_left=(ImageButton)findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initType() {
		if (_type == TYPE_URL) {
			// Content must be non-null for TYPE_URL, because toLowerCase is called on it.
			// Lowercasing makes the prefix checks below case-insensitive.
			String url = _content.toLowerCase();
			// Only the http prefix is matched, so an https link to the same host is not marked
			// official.
			_isOffical = (url != null && url.startsWith("http://wx.portal.example"));
			if (_isOffical) {
				if (url.startsWith("http://wx.portal.example/srv/pub/reg")) {
					_isActivity = true;
				} else {
					_isActivity = false;
				}
			}
		}
	}

	private void initView() {
		if (_type == TYPE_URL) {
			if (_isActivity) {
				getNavigation()
						.setTitle(
								getString(R.string.navigation_title_neighborhood_notice_activity));
			}
			// Loads the content as given; the lowercased copy is only used for the checks.
			loadUrl(_content);

		}
	}

	@Override
	protected void loadUrl(String url) {
		// 设置Cookies
		if (_isOffical && isPortalUrl(url)) {
			App.syncCookies(url);
		}

		super.loadUrl(url);
	}

	private static boolean isPortalUrl(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase("wx.portal.example");
	}

	private void verifyExtras() {
		// Type defaults to TYPE_URL; any other type loads nothing.
		_type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_URL);
		_content = getIntent().getStringExtra(EXTRA_CONTENT);
	}
}
