/*
 * Abstract activity base whose onCreate sets the layout id returned by setView and then calls
 * initView, initData and initListener in that order, so subclasses can use their views before
 * loading data or attaching listeners.
 */
package com.solnemex.lehuo.activity.base;

import android.app.Activity;
import android.os.Bundle;

import com.solnemex.lehuo.utils.ApplicationUtils;

public abstract class BaseNewActivity extends Activity {

    public static final String EXTRA_SELF = "EXTRA_SELF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(setView());

        initView();
        initData();
        initListener();
    }

    public abstract int setView();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    protected void finishForRestore() {
        // The application is restored first only when the main screen is not ready and this
        // screen's intent carried EXTRA_SELF as true; every other case just finishes.
        if (!ApplicationUtils.hasMainReady(this) && getIntent().getBooleanExtra(EXTRA_SELF, false)) {
            ApplicationUtils.restoreApplication(this);
            super.finish();
        } else {
            super.finish();
        }
    }

}
