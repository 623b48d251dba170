package com.solnemex.lehuo.view.layout.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * Item layout base: the given layout resource is inflated into this view, so subclasses can find
 * its views right after the super call.
 */
public class BaseRelativeLayout extends RelativeLayout {

	public BaseRelativeLayout(Context context, int resid) {
		super(context);
		LayoutInflater.from(context).inflate(resid, this, true);
	}
}
