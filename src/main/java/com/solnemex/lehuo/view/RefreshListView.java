/*
 * Adds no behaviour of its own: both constructors pass straight to ListView, so it acts exactly as
 * one.
 */
package com.solnemex.lehuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The home screen's list.
 */
public class RefreshListView extends ListView {

	public RefreshListView(Context context) {
		super(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
