/*
 * Each draw clips the canvas to a rounded rectangle over the whole view before ImageView draws its
 * picture, so the image's corners are cut while the background, drawn earlier, is not.
 */
package com.solnemex.lehuo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solnemex.lehuo.utils.DensityUtils;

/**
 * ImageView drawn with rounded corners.
 */
public class BorderRadiusImageView extends ImageView {

	private static final float RADIUS_DP = 8;

	private final Path _path = new Path();
	private final RectF _rect = new RectF();

	public BorderRadiusImageView(Context context) {
		super(context);
	}

	public BorderRadiusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = DensityUtils.dip2px(getContext(), RADIUS_DP);
		_rect.set(0, 0, getWidth(), getHeight());
		_path.reset();
		_path.addRoundRect(_rect, radius, radius, Path.Direction.CW);
		// Save and restore keep the clip from reaching anything drawn after the picture.
		canvas.save();
		canvas.clipPath(_path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
