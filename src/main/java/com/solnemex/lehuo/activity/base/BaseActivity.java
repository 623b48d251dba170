package com.solnemex.lehuo.activity.base;

import android.app.Activity;
import android.os.Bundle;

import com.solnemex.lehuo.utils.ApplicationUtils;

/**
 * Base of the screens that hand their layout to onCreate. Like BaseNewActivity, a screen opened
 * from a notice (EXTRA_SELF) while the main tab host is gone brings it back when it closes.
 */
public class BaseActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState, int layout) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
    }

    protected void finishForRestore() {
        if (!ApplicationUtils.hasMainReady(this)
                && getIntent().getBooleanExtra(BaseNewActivity.EXTRA_SELF, false)) {
            ApplicationUtils.restoreApplication(this);
        }
        // super.finish() so that an overriding finish() that routes back here, as
        // NavigationActivity does, does not recurse.
        super.finish();
    }

}
