/*
 * Each draw clips the canvas to a circle before UnifiedImageView draws, so the Glide-loaded
 * picture shows only inside it.
 */
package com.solnemex.lehuo.view.ultraideal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * UnifiedImageView drawn inside the largest circle that fits the view, as for avatars.
 */
public class CircularImage extends UnifiedImageView {

	private final Path _path = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		_path.reset();
		// In a 120 by 80 view the circle is centred at (60, 40) with radius 40, trimming the left
		// and right sides.
		_path.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(_path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
