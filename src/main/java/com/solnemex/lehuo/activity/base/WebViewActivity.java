/*
 * Navigation screen hosting a WebView and a ProgressBar found in the layout. The five-argument
 * onCreate also configures JavaScript, zoom, cache and the WebView clients, while the two-argument
 * one only binds views. Page progress drives the ProgressBar. A page finish and a ten-second
 * fallback timer started by loadUrl both call onWebViewProgressChanged, which hides the navigation
 * progress. A static count of live instances decides when onDestroy pauses WebView timers.
 * Subclasses hook into titles, link clicks and progress through the protected onWebView methods.
 */
package com.solnemex.lehuo.activity.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import com.solnemex.lehuo.R;

public class WebViewActivity extends NavigationActivity {
    private ProgressBar pb_webview;
    public WebView webView;
    private Handler restoreHandler;
    private Runnable restoreRunnable;
    /**
     * Shared by all instances: it is incremented in initView and decremented in onDestroy.
     */
    private static int liveWebViewScreens = 0;
    /**
     * 10 * 1000 = 10000 ms before the fallback hides the navigation progress.
     */
    private static final int RESTORE_DELAY = 10 * 1000;

    /**
     * super targets NavigationActivity's onCreate, not this class's two-argument override, so
     * initView runs once and initWebView follows it.
     */
    public void onCreate(
            Bundle savedInstanceState, int view,
            boolean javaScriptEnabled, boolean zoomEnabled,
            boolean cacheEnabled) {
        super.onCreate(savedInstanceState, view);

        initView();
        initWebView(javaScriptEnabled, zoomEnabled, cacheEnabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, int view) {
        super.onCreate(savedInstanceState, view);

        // On this path the WebView keeps its default settings and has no clients unless a subclass
        // calls initWebView.
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webView);
        pb_webview = (ProgressBar) findViewById(R.id.pb_webview);
        liveWebViewScreens++;
        initHandler();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(boolean javaScriptEnabled, boolean zoomEnabled,
            boolean cacheEnabled) {

        // WebView timers are process-wide, so this undoes a pauseTimers left by an earlier
        // destroyed web screen.
        webView.resumeTimers();

        webView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setCacheMode(
                cacheEnabled ? WebSettings.LOAD_DEFAULT
                        : WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundColor(Color.WHITE);

        // Pinch zoom stays available while the on-screen zoom buttons are hidden. API 11 and later
        // use setDisplayZoomControls; older versions hide the controls through
        // ZoomButtonsController.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        } else {
            ZoomButtonsController zbc = new ZoomButtonsController(webView);
            zbc.getZoomControls().setVisibility(View.GONE);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides. Any other value shows it at that progress; for example, 40
                // shows the bar at 40.
                if (newProgress == 100) {
                    pb_webview.setVisibility(View.GONE);
                } else {
                    pb_webview.setVisibility(View.VISIBLE);
                    setProgressBarVisibility(true);
                    pb_webview.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onWebViewReceivedTitle(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the URL itself, leaving the hook
                // to decide.
                return onWebViewOverrideUrlLoading(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This reports 100 at page finish so the navigation progress hides, independent of
                // the ProgressBar handled above.
                onWebViewProgressChanged(true, 100);
            }

        });
    }

    protected void onWebViewProgressChanged(boolean finished, int progress) {
        if (finished) {
            // Only the finished flag matters here; the progress value is ignored.
            getNavigation().hideProgress();
        }
    }

    protected void onWebViewReceivedTitle(String title) {
        // do nothing
    }

    protected boolean onWebViewOverrideUrlLoading(String url) {
        // Links other than about:blank (compared case-insensitively) are loaded through loadUrl so
        // the fallback timer restarts. about:blank is dropped.
        if (!url.equalsIgnoreCase("about:blank")) {
            loadUrl(url);
        }
        return true;
    }

    protected void loadUrl(String url) {
        startHandler();
        webView.loadUrl(url);
    }

    protected void loadData(String data) {
        // Unlike loadUrl, this does not start the fallback timer.
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    protected void setWebViewVisibility(int visibility) {
        webView.setVisibility(visibility);
    }

    private void initHandler() {
        restoreHandler = new Handler();
        restoreRunnable = new Runnable() {
            @Override
            public void run() {
                onWebViewProgressChanged(true, 100);
            }
        };
    }

    // Hides the navigation progress after a delay in case the page never reports finishing
    private void startHandler() {
        if (restoreHandler != null && restoreRunnable != null) {
            // A pending fallback is removed so only the latest load's ten-second timer stays.
            restoreHandler.removeCallbacks(restoreRunnable);
        }
        restoreHandler.postDelayed(restoreRunnable, RESTORE_DELAY);
    }

    public void clear() {
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
    }

    @Override
    public void onDestroy() {
        if (restoreHandler != null && restoreRunnable != null) {
            restoreHandler.removeCallbacks(restoreRunnable);
        }
        // Any instance that ran initView decrements the count here, whether or not the WebView was
        // found.
        liveWebViewScreens--;
        if (webView != null) {
            // Timers are paused for every WebView in the process once the last web screen goes
            // away, and initWebView resumes them.
            if (liveWebViewScreens <= 0) {
                webView.pauseTimers();
            }
            webView.stopLoading();
            // A minimal document replaces the current page before the reference is dropped. After
            // that, onPause and onResume skip the null WebView.
            webView.loadData("<a></a>", "text/html", "utf-8");
            webView.clearCache(false);
            webView = null;
        }
        super.onDestroy();
    }
}
