package com.solnemex.lehuo.activity.base;

/**
 * Screen shown as the content of a tab (see BaseActivityGroup and TabArchon); it takes its layout
 * in onCreate like every BaseActivity.
 */
public class TabViewActivity extends BaseActivity {
}
