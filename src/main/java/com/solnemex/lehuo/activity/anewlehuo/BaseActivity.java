package com.solnemex.lehuo.activity.anewlehuo;

/**
 * The new screens' base: the same as activity.base.BaseActivity, under the name these screens
 * import.
 */
public class BaseActivity extends com.solnemex.lehuo.activity.base.BaseActivity {
}
