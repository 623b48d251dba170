/*
 * Shows the drug market discover page. It is a WebView that loads a fixed web address, with a
 * title bar and a progress bar fed by the page, and the same four-tab bottom bar as the category
 * page. initView sets up and loads the WebView, initData wires the title-bar back button and the
 * chrome client, and initListener hooks up the tabs. The two inner client classes push load
 * progress and page titles into pb_webview and tv_title_text, and keep link navigation inside the
 * view. Back, from the key or from the title button, first steps through the WebView history.
 */
package com.solnemex.lehuo.activity.business.drugsmarket;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.me.MeActivity;
import com.solnemex.lehuo.activity.shoppingcar.ShoppingCarActivity;

public class DrugsMarketDiscoverActivity extends BaseNewActivity implements View.OnClickListener {
    private ImageView ib_titlebar_left;
    private TextView tv_title_text;
    private ProgressBar pb_webview;
    private WebView webView;

    //底部导航栏
    private RadioButton rb_home;//首页
    private RadioButton rb_discover;//发现
    private RadioButton rb_shopping_car;//购物车
    private RadioButton rb_me;//我的

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public int setView() {
        return R.layout.activity_drugs_market_discover;
    }

    @Override
    public void initView() {
        ib_titlebar_left = (ImageView) findViewById(R.id.ib_titlebar_left);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        pb_webview = (ProgressBar) findViewById(R.id.pb_webview);
        webView = (WebView) findViewById(R.id.webView);
        //底部导航栏
        rb_home = (RadioButton) findViewById(R.id.rb_home);//首页
        rb_discover = (RadioButton) findViewById(R.id.rb_discover);//发现
        rb_shopping_car = (RadioButton) findViewById(R.id.rb_shopping_car);//购物车
        rb_me = (RadioButton) findViewById(R.id.rb_me);//我的


        // JavaScript, file access and zoom controls are turned on before the first load, so the
        // page has them from the start.
        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 设置允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);

        // Starts loading at once. The WebViewClient set next keeps later link navigation inside
        // this view.
        webView.loadUrl("https://www.baidu.com/");// 载入网页链接
        //当webview进行加载页面时, 会调用成员变量webViewClient的shouldOverrideUrlLoading方法
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {

        ib_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title-bar back walks the page history first. It closes the activity only when
                // there is nothing left to go back to.
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
        });
        // Installs the progress and title callbacks defined below. They use pb_webview and
        // tv_title_text, which are bound in initView.
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void initListener() {
        //底部导航栏
        rb_home.setOnClickListener(this);
        rb_discover.setOnClickListener(this);
        rb_shopping_car.setOnClickListener(this);
        rb_me.setOnClickListener(this);

        // Marks discover as the current tab. That id has no onClick case, so tapping it does not
        // navigate.
        rb_discover.setChecked(true);
    }

    /**
     * Feeds the WebView's load state into this activity's views through callbacks from the
     * WebView.
     */
    private class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the load is done and the bar is hidden. Any lower value, such as 40, shows
            // the bar and sets it to 40, so a new load after completion brings the bar back.
            if (newProgress == 100) {

                pb_webview.setVisibility(View.GONE);

            } else {

                pb_webview.setVisibility(View.VISIBLE);
                //设置标题栏显示进度条
                setProgressBarVisibility(true);

                pb_webview.setProgress(newProgress);

            }

            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            // The title bar always shows the title reported by the current page.
            tv_title_text.setText(title);

            super.onReceivedTitle(view, title);
        }
    }

    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在当前webview中打开链接
            view.loadUrl(url);
            // Loading the URL here and returning true marks the navigation as handled. Links
            // therefore open in this view and join its back history.
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is consumed only when the WebView has history. Otherwise back, like any other key,
        // goes to the default activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            flag = true;
        } else
            return super.onKeyDown(keyCode, event);
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_home:
                startActivity(new Intent(this, DrugsMarketActivity.class));
                finish();
                break;
            case R.id.rb_shopping_car:
                // Routes the same way as the category page and sends the same skipType value, so
                // the cart and profile screens get the same extra from either page.
                startActivity(new Intent(this, ShoppingCarActivity.class).putExtra("skipType", " drugsMarketClass"));
                finish();
                break;
            case R.id.rb_me:
                startActivity(new Intent(this, MeActivity.class).putExtra("skipType", " drugsMarketClass"));
                finish();
                break;
        }
    }
}
