/*
 * Small confirm popup with a left and a right button, placed over an anchor view at a fractional
 * position and faded in and out. onShow centers it horizontally at _positionX of the anchor's
 * width and lifts it so its bottom sits at _positionY of the anchor's visible height. The host's
 * gesture code calls handleTapEvent and handleScrollEvent to decide whether a touch closes the
 * popup; both return true only when they dismissed it. A tag and a model are stored for callers to
 * read back.
 */
package com.solnemex.lehuo.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.popup.base.BasePopup;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.GakkiAnimations.OnAnimationFinishedListener;

public class NeighborhoodConfirmPopup extends BasePopup {

	/**
	 * Pixel distance a scroll may move on either axis without closing the popup.
	 */
	private final float GESTURE_TOLERANCE = App.getContext().getResources()
			.getDimensionPixelSize(R.dimen.neighborhood_tap_tolerance);

	private static final int LAYOUT_WIDTH = App.getContext().getResources()
			.getDimensionPixelSize(R.dimen.popup_neighborhood_layout_width);

	/**
	 * Total height of the buttons plus the arrow, subtracted so that the popup's bottom edge lands
	 * on the target point.
	 */
	private static final int LAYOUT_HEIGHT = App.getContext().getResources()
			.getDimensionPixelSize(R.dimen.popup_neighborhood_button_height)
			+ App.getContext().getResources()
					.getDimensionPixelSize(R.dimen.popup_neighborhood_arraw_height);

	private LinearLayout _layoutRoot;

	private Button _buttonLeft;
	private Button _buttonRight;

	/**
	 * While true, both event handlers leave the popup open and return false.
	 */
	private boolean _isIgnoreTouchEvent = false;

	private Activity _activity;
	private Object _tag;
	/**
	 * Fractions of the anchor's width and height; the defaults mean centered and one third of the
	 * way down.
	 */
	private float _positionX = 0.5f;
	private float _positionY = 0.333f;

	private ModelInterface _model;

	public NeighborhoodConfirmPopup(Activity activity) {
		super(activity, R.layout.popup_neighborhood_confirm, FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		_activity = activity;
		initView();
	}

	private void initView() {
		_layoutRoot = (LinearLayout) getRootView()
				.findViewById(R.id.layoutPopupNeighborhoodConfirmRoot);

		_buttonLeft = (Button) getRootView().findViewById(R.id.buttonPopupNeighborhoodConfirmLeft);
		_buttonRight = (Button) getRootView()
				.findViewById(R.id.buttonPopupNeighborhoodConfirmRight);
	}

	public void setPosition(float px, float py) {
		_positionX = px;
		_positionY = py;
	}

	public void setTag(Object tag) {
		_tag = tag;
	}

	public Object getTag() {
		return _tag;
	}

	public void setModel(ModelInterface model) {
		_model = model;
	}

	public ModelInterface getModel() {
		return _model;
	}

	public void setLeftButton(String text, OnClickListener listener) {
		_buttonLeft.setText(text);
		_buttonLeft.setOnClickListener(listener);
	}

	public void setRightButton(String text, OnClickListener listener) {
		_buttonRight.setText(text);
		_buttonRight.setOnClickListener(listener);
	}

	@Override
	public void onShow(View view) {
		setLock(true);
		int[] location = new int[2];
		view.getLocationInWindow(location);
		// Example: anchor at x=100, width 600, _positionX 0.5, LAYOUT_WIDTH 200 gives 100 + 300 -
		// 100 = 300.
		int offsetLeft = location[0] + (int) (view.getMeasuredWidth() * _positionX)
				- (LAYOUT_WIDTH / 2);
		int offsetTop = 0;
		int windowTop = ApplicationUtils.getDisplayMetrics(_activity).heightPixels;
		// When the anchor is scrolled above the window top, only its visible height counts, capped
		// at the screen height. Example: height 900 at y=-300 gives 600, times 0.333 gives 199,
		// minus LAYOUT_HEIGHT.
		if (location[1] < 0) {
			offsetTop = Math.min(view.getMeasuredHeight() + location[1],
					windowTop);
			offsetTop = (int) (offsetTop * _positionY);
			offsetTop -= LAYOUT_HEIGHT;
		} else {
			// Otherwise the visible height is the smaller of the anchor's height and the space
			// below its top; it is scaled and then shifted down by the anchor's y.
			offsetTop = Math.min(view.getMeasuredHeight(), windowTop
					- location[1]);
			offsetTop = (int) (offsetTop * _positionY) + location[1];
			offsetTop -= LAYOUT_HEIGHT;
		}
		// NO_GRAVITY makes the offsets act as window coordinates of the popup's top-left corner.
		getPopup().showAtLocation(view, Gravity.NO_GRAVITY, offsetLeft, offsetTop);
		GakkiAnimations.startFadeIn(_layoutRoot, new OnAnimationFinishedListener() {
			@Override
			public void onFinished() {
				setLock(false);
			}
		});
	}

	/**
	 * The flag is set after showing and stays until resetTouchEvent or another call changes it.
	 */
	public void show(View view, boolean isIgnore) {
		show(view);
		_isIgnoreTouchEvent = isIgnore;
	}

	@Override
	public void onDismiss() {
		setLock(true);
		GakkiAnimations.startFadeOut(_layoutRoot, new OnAnimationFinishedListener() {
			@Override
			public void onFinished() {
				setLock(false);
				getPopup().dismiss();
			}
		});
	}

	public void ignoreTouchEvent() {
		_isIgnoreTouchEvent = true;
	}

	public void resetTouchEvent() {
		_isIgnoreTouchEvent = false;
	}

	/**
	 * A tap outside the popup closes it and returns true. A tap inside, or while hidden or
	 * ignoring events, returns false so the caller can handle it.
	 */
	public boolean handleTapEvent(float x, float y) {
		boolean isHandled = true;
		if (!_isIgnoreTouchEvent && this.isShowing()) {
			if (!isInRange(x, y)) {
				dismiss();
			} else {
				isHandled = false;
			}
		} else {
			isHandled = false;
		}
		return isHandled;
	}

	/**
	 * Closes the popup when either axis difference exceeds GESTURE_TOLERANCE; smaller movements
	 * are passed back to the caller as unhandled.
	 */
	public boolean handleScrollEvent(float mX, float dX, float mY, float dY) {
		boolean isHandled = true;
		if (!_isIgnoreTouchEvent
				&& this.isShowing()
				&& (Math.abs(mY - dY) > GESTURE_TOLERANCE || Math.abs(mX - dX) > GESTURE_TOLERANCE)) {
			dismiss();
		} else {
			isHandled = false;
		}
		return isHandled;
	}

	/**
	 * Uses screen coordinates with inclusive edges, so x and y must be screen positions as well.
	 */
	private boolean isInRange(float x, float y) {
		int[] location = new int[2];
		_layoutRoot.getLocationOnScreen(location);
		int top = location[1];
		int left = location[0];
		float width = (float) _layoutRoot.getMeasuredWidth();
		float height = (float) _layoutRoot.getMeasuredHeight();
		return x >= left && y >= top && y <= top + height && x <= left + width;
	}

}
