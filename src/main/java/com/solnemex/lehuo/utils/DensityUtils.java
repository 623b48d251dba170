package com.solnemex.lehuo.utils;

import android.content.Context;

public class DensityUtils {

	/**
	 * Rounded to the nearest pixel: 10 dp at density 1.5 gives 15 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
