/*
 * Robolectric tests of the web screens: the web tabs of the main menu, the government tile of the
 * life hub, the lehuojs JavaScript bridge of WebviewActivity, and the image viewer. Robolectric's
 * WebView loads nothing, so browse fetches the last requested page from the server started in
 * setUp. It then feeds the page's title to the chrome client and runs the page-load callbacks, so
 * the screens react as if the page had loaded. The bridge test pulls the callfunc argument out of
 * the fetched HTML and calls the bridge object itself, because no script runs.
 */
package com.solnemex.lehuo.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.RealTabs;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.ImageViewerActivity;
import com.solnemex.lehuo.activity.MainMenuTabHost;
import com.solnemex.lehuo.activity.ViewPagerWebViewActivity;
import com.solnemex.lehuo.activity.anewlehuo.Login_New;
import com.solnemex.lehuo.activity.anewlehuo.WebviewActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web tabs, the lehuojs bridge of the web screen, and the image viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class,
		RealTabs.Local.class })
public class WebTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * Loads what the WebView was asked for from the server, as the browser would (an https address
	 * over the server's http port), and gives the page.
	 */
	private static String browse(WebView view) throws Exception {
		ShadowWebView web = shadowOf(view);
		// The loaded address's https scheme is replaced by http to reach the server's port. The
		// WebView's cookies for that address are sent along, so pages see a signed-in session.
		HttpURLConnection c = (HttpURLConnection) new URL(web.getLastLoadedUrl().replaceFirst("^https:", "http:"))
				.openConnection();
		c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(web.getLastLoadedUrl()));
		assertEquals(200, c.getResponseCode());
		String html;
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// With the \A delimiter, Scanner returns the whole stream as one token.
			html = s.useDelimiter("\\A").next();
		}
		web.getWebChromeClient().onReceivedTitle(view,
				html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>")));
		web.performSuccessfulPageLoadClientCallbacks();
		return html;
	}

	@Test
	public void eachWebTabShowsItsPageFromTheServer() throws Exception {
		MainMenuTabHost main = Robolectric.buildActivity(MainMenuTabHost.class).setup().get();
		String[] titles = { "乐活", "乐趣", "乐活活动" };
		int[] pages = { R.string.page_lehuo, R.string.page_lequ, R.string.page_campaign };
		// Tabs 1 to 3 are the web tabs, and both arrays are read at tab-1; tab 2, for example,
		// must load page_lequ and be titled 乐趣. None of these tabs shows the left title-bar
		// button.
		for (int tab = 1; tab <= 3; tab++) {
			main.getTabHost().setCurrentTab(tab);
			ViewPagerWebViewActivity screen = (ViewPagerWebViewActivity) main.getCurrentActivity();
			WebView view = (WebView) screen.findViewById(R.id.webview);
			assertEquals(main.getString(pages[tab - 1]), shadowOf(view).getLastLoadedUrl());
			browse(view);
			assertEquals(titles[tab - 1], ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.im_titlebar_left).getVisibility());
		}
		// A tab opens the page's links in a new screen.
		WebView view = (WebView) main.getCurrentActivity().findViewById(R.id.webview);
		// Returning true means the tab handled the link itself. It starts a screen carrying the
		// url extra, read here from the application's record of started activities.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://mobile-api.example/page/class"));
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://mobile-api.example/page/class", link.getStringExtra("url"));
	}

	@Test
	public void governmentTileOfTheLifeHubShowsItsPage() throws Exception {
		TestSupport.signIn("13800000002");
		// Tile 0 of the hub, opened once a user is signed in.
		ViewPagerWebViewActivity screen = TestSupport.fromHub(0, ViewPagerWebViewActivity.class); // 掌上政务
		browse((WebView) screen.findViewById(R.id.webview));
		assertEquals("掌上政务", TestSupport.text(screen, R.id.title_tv));
	}

	@Test
	public void pageLoginCallIsAnsweredAfterSignInOrAtOnce() throws Exception {
		WebviewActivity screen = Robolectric.buildActivity(WebviewActivity.class, new Intent()
				.putExtra("title", "用户协议").putExtra("url", "https://api.sample-app.example/test1.html")
				.putExtra("fromMain", false))
				.setup().get();
		WebView view = (WebView) screen.findViewById(R.id.webview);
		WebviewActivity.JsInterface_CallBack js = (WebviewActivity.JsInterface_CallBack) shadowOf(view)
				.getJavascriptInterface("lehuojs");

		// Signed out: the page's call opens the login screen first, and its success answers the page.
		Matcher call = Pattern.compile("lehuojs\\.callfunc\\('(.*?)'\\)").matcher(browse(view));
		assertTrue(call.find());
		js.callfunc(call.group(1));
		// Signed out, the call starts Login_New for a result and evaluates nothing yet.
		ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Login_New.class.getName(), login.intent.getComponent().getClassName());
		assertNull(shadowOf(view).getLastEvaluatedJavascript());
		TestSupport.signIn("13800000002");
		// Result code 100 counts as a successful login. The bridge then evaluates the success
		// function named in the page's call, onLogin.
		shadowOf(screen).receiveResult(login.intent, 100, null);
		TestSupport.waitFor(() -> "javascript:onLogin()".equals(shadowOf(view).getLastEvaluatedJavascript()));

		// Signed in: answered at once.
		js.callfunc("{\"func\":\"login\",\"success\":\"onAgain\"}");
		TestSupport.waitFor(() -> "javascript:onAgain()".equals(shadowOf(view).getLastEvaluatedJavascript()));
		// Already signed in, no login screen is started at all.
		assertNull(shadowOf(screen).getNextStartedActivityForResult());

		// A call that is not JSON is refused.
		js.callfunc("login");
		// An argument that is not JSON is refused with a toast.
		assertEquals("返回数据错误!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imageViewerShowsTheImagesAndPagesBetweenThem() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		String[] urls = { "http://shop-api.example/Resources/Images/a.png",
				"http://shop-api.example/Resources/Images/b.png", "http://shop-api.example/Resources/Images/c.png" };
		// Index 1 is the second of three images, so the counter reads "2/3", one-based.
		ImageViewerActivity.createInstance(caller, urls, 1);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pagerImageViewer);
		TextView index = (TextView) viewer.findViewById(R.id.textImageViewerIndex);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", index.getText().toString());
		// The page shown and its neighbours are built, each with its image from the server.
		TestSupport.waitFor(() -> loaded(pager) == 3);

		pager.setCurrentItem(2);
		// Paging moves the counter with it.
		assertEquals("3/3", index.getText().toString());
	}

	private static int loaded(ViewPager pager) {
		// Counts only the pages the pager has built whose image has a drawable, so pages not yet
		// built or still loading are not counted.
		int n = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView image = (ImageView) pager.getChildAt(i).findViewById(R.id.imageImageObserverFragment);
			n += image.getDrawable() != null ? 1 : 0;
		}
		return n;
	}
}
