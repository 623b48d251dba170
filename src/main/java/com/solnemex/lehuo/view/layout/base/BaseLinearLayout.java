package com.solnemex.lehuo.view.layout.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Item layout base: the given layout resource is inflated into this view, so subclasses can find
 * its views right after the super call.
 */
public class BaseLinearLayout extends LinearLayout {

	public BaseLinearLayout(Context context, int resid) {
		super(context);
		LayoutInflater.from(context).inflate(resid, this, true);
	}
}
