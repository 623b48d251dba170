/*
 * Each method forwards straight to the View method of the same name, keeping no state and
 * converting nothing.
 */
package com.solnemex.lehuo.utils.animation;

import android.view.View;

/**
 * Static access to a view's transform properties.
 */
public class ViewHelper {

	public static float getScaleX(View view) {
		return view.getScaleX();
	}

	public static void setScaleX(View view, float scaleX) {
		view.setScaleX(scaleX);
	}

	public static void setScaleY(View view, float scaleY) {
		view.setScaleY(scaleY);
	}

	/**
	 * Scaling takes effect around this point, given in the view's own pixels.
	 */
	public static void setPivotX(View view, float pivotX) {
		view.setPivotX(pivotX);
	}

	public static void setPivotY(View view, float pivotY) {
		view.setPivotY(pivotY);
	}

	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}
}
