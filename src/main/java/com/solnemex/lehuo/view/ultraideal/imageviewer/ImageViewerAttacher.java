/*
 * The base matrix fits the drawable into the view, the zoom matrix holds the user's scaling and
 * panning in view coordinates, and their product becomes the image matrix. Touches go to a scale
 * detector and, outside a pinch, to a gesture detector; every change passes through apply, which
 * pulls the picture back into place before showing it. A change of view size refits the picture
 * and drops the zoom.
 */
package com.solnemex.lehuo.view.ultraideal.imageviewer;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView a zoomable viewer: the picture is fitted to the view, pinch or double tap
 * zooms (1x to 3x), a zoomed picture can be dragged but never past its edges. Single taps and
 * long presses go to their listeners.
 */
public class ImageViewerAttacher implements View.OnTouchListener,
		View.OnLayoutChangeListener {

	private static final float MIN_SCALE = 1f;
	private static final float DOUBLE_TAP_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private final ImageView _imageView;
	private final Matrix _baseMatrix = new Matrix();
	private final Matrix _zoomMatrix = new Matrix();
	private final Matrix _drawMatrix = new Matrix();
	private final GestureDetector _gestureDetector;
	private final ScaleGestureDetector _scaleDetector;

	private OnImageTapListener _imageTapListener;
	private View.OnLongClickListener _longClickListener;

	public ImageViewerAttacher(ImageView imageView) {
		_imageView = imageView;
		_imageView.setScaleType(ImageView.ScaleType.MATRIX);
		// onTouch returns true for every event, so the ImageView's own touch handling never runs;
		// taps and long presses arrive only through the listeners here.
		_imageView.setOnTouchListener(this);
		_imageView.addOnLayoutChangeListener(this);

		_gestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (_imageTapListener != null) {
							RectF rect = getDisplayRect();
							// Share of the shown picture: if it spans x 100 to 500, a tap at 300
							// gives 0.5; taps beside it fall outside 0 to 1.
							float x = rect.width() > 0 ? (e.getX() - rect.left) / rect.width() : 0;
							float y = rect.height() > 0 ? (e.getY() - rect.top) / rect.height() : 0;
							_imageTapListener.onImageTap(_imageView, x, y);
						}
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						if (_longClickListener != null) {
							_longClickListener.onLongClick(_imageView);
						}
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Below 2x goes to 2x, otherwise back to 1x; from 1.5x the factor passed
						// is 2 / 1.5.
						float target = getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : MIN_SCALE;
						zoomBy(target / getScale(), e.getX(), e.getY());
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// Distances are old minus new position, hence the negation; apply then
						// pulls the picture back, so an unzoomed picture snaps to centre.
						_zoomMatrix.postTranslate(-distanceX, -distanceY);
						apply();
						return true;
					}
				});
		_scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(),
								detector.getFocusY());
						return true;
					}
				});
		// The view may not be laid out yet; with zero size the base matrix stays identity until
		// onLayoutChange refits.
		update();
	}

	public void setOnImageTapListener(OnImageTapListener listener) {
		_imageTapListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		_longClickListener = listener;
	}

	/**
	 * Fits the current drawable into the view again, centred and unzoomed. Call after the
	 * drawable changes.
	 */
	public void update() {
		Drawable drawable = _imageView.getDrawable();
		int viewWidth = _imageView.getWidth() - _imageView.getPaddingLeft()
				- _imageView.getPaddingRight();
		int viewHeight = _imageView.getHeight() - _imageView.getPaddingTop()
				- _imageView.getPaddingBottom();
		_baseMatrix.reset();
		_zoomMatrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			// CENTER keeps the aspect ratio: a 2000 by 1000 picture in a 1000 by 1000 view becomes
			// 1000 by 500, moved down 250.
			_baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight()), new RectF(0, 0, viewWidth, viewHeight),
					Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The scale detector sees every event; skipping the gesture detector mid-pinch keeps a
		// pinch from also panning or tapping.
		_scaleDetector.onTouchEvent(event);
		if (!_scaleDetector.isInProgress()) {
			_gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}

	/**
	 * The zoom matrix only gets equal x and y scales and translations, so its x scale is the whole
	 * zoom level.
	 */
	private float getScale() {
		float[] values = new float[9];
		_zoomMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		// At 2.5x with factor 1.5 the target 3.75 clamps to 3, so the matrix scales by 1.2 about
		// the focus.
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
		_zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
		apply();
	}

	/**
	 * Moves the zoomed picture back so it covers the view where it is larger than the view, and
	 * is centred where it is smaller, then shows it.
	 */
	private void apply() {
		if (_imageView.getDrawable() != null) {
			RectF rect = getDisplayRect();
			_zoomMatrix.postTranslate(
					correction(rect.left, rect.right, _imageView.getWidth()),
					correction(rect.top, rect.bottom, _imageView.getHeight()));
		}
		_drawMatrix.set(_baseMatrix);
		_drawMatrix.postConcat(_zoomMatrix);
		_imageView.setImageMatrix(_drawMatrix);
	}

	private static float correction(float start, float end, float size) {
		if (end - start <= size) {
			// A picture 400 wide at 100 to 500 in a 1000 view shifts by 300 - 100 = 200, centring
			// it at 300 to 700.
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			// A larger picture with a gap on either side has that edge moved to the view's edge.
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	private RectF getDisplayRect() {
		RectF rect = new RectF();
		Drawable drawable = _imageView.getDrawable();
		if (drawable != null) {
			rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			_drawMatrix.set(_baseMatrix);
			_drawMatrix.postConcat(_zoomMatrix);
			_drawMatrix.mapRect(rect);
		}
		return rect;
	}

	public interface OnImageTapListener {
		void onImageTap(View view, float x, float y);
	}
}
