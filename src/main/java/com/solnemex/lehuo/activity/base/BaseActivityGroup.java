package com.solnemex.lehuo.activity.base;

import android.app.ActivityGroup;
import android.os.Bundle;

/**
 * Screen that hosts tab activities in its TabHost (see TabArchon).
 */
public class BaseActivityGroup extends ActivityGroup {

	/**
	 * Sets the layout, which holds the TabHost, before subclasses look up its views.
	 */
	protected void onCreate(Bundle savedInstanceState, int layoutResID) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResID);
	}
}
