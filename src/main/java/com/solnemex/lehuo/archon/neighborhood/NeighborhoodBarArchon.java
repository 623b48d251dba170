/*
 * Drives a floating bar with like and write buttons that opens beside a tapped view and closes on
 * outside taps or drags. open places the bar at the anchor's screen position plus a computed
 * vertical offset, then animates it in. close animates it out, while hide makes it gone at once.
 * After a click, both buttons ignore further clicks for LOCK_DELAY, and the position from
 * setPosition is passed to the registered listeners. The host must feed tap and scroll coordinates
 * to handleTapEvent and handleScrollEvent.
 */
package com.solnemex.lehuo.archon.neighborhood;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class NeighborhoodBarArchon {

	/**
	 * Length of the like icon's scale animation. It is also the delay before the bar closes after
	 * a like and before the write listener is notified.
	 */
	private static final int LIKE_DURATION = 250;

	private static final float LIKE_SCALE_FROM = 1f;

	private static final float LIKE_SCALE_TO = 1.75f;

	/**
	 * Milliseconds during which clicks on either button are ignored.
	 */
	private static final int LOCK_DELAY = 500;

	private Activity _activity;

	/**
	 * Row position handed to the button listeners; setPosition sets it.
	 */
	private int _position;

	// view

	private LinearLayout _layoutBar;
	private RelativeLayout _layoutLike;
	private RelativeLayout _layoutWrite;

	private ImageView _imageLike;
	private TextView _textLike;

	private boolean _isOpen;

	private boolean _isLock;

	private final float GESTURE_TOLERANCE = App.getContext().getResources()
			.getDimensionPixelSize(R.dimen.neighborhood_tap_tolerance);

	/**
	 * Subtracted from the computed top margin in reposition; set through setOffset.
	 */
	private int _topOffset = 0;

	public NeighborhoodBarArchon(Activity activity) {
		_activity = activity;

		initView();
	}

	private void initView() {
		_layoutBar = (LinearLayout) _activity
				.findViewById(R.id.layoutNeighborhoodBar);

		_layoutLike = (RelativeLayout) _layoutBar
				.findViewById(R.id.layoutNeighborhoodBarLike);
		_layoutWrite = (RelativeLayout) _layoutBar
				.findViewById(R.id.layoutNeighborhoodBarWrite);

		_imageLike = (ImageView) _layoutBar
				.findViewById(R.id.imageNeighborhoodBarLike);
		_textLike = (TextView) _layoutBar
				.findViewById(R.id.textNeighborhoodBarLike);

		_layoutLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_isLock)
					return;

				lockDelay();

				// The icon grows from 1x to 1.75x over 250 ms, and the bar closes when that ends,
				// while the like listener is told immediately.
				GakkiAnimations.startScale(_imageLike, LIKE_SCALE_FROM,
						LIKE_SCALE_TO, LIKE_DURATION);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						close();
					}
				}, LIKE_DURATION);

				// event
				if (_likeButtonClickListener != null) {
					_likeButtonClickListener.onClick(_position);
				}
			}
		});

		_layoutWrite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_isLock)
					return;

				lockDelay();

				// Write uses the reverse order of like: it closes at once and delays the listener
				// by LIKE_DURATION.
				close();

				if (_writeButtonClickListener != null) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							_writeButtonClickListener.onClick(_position);
						}
					}, LIKE_DURATION);
				}
			}
		});
	}

	public void close() {
		GakkiAnimations.startCloseBar(_layoutBar);
		_isOpen = false;
	}

	/**
	 * Unlike close, this skips the animation and sets the bar to GONE.
	 */
	public void hide() {
		_layoutBar.setVisibility(View.GONE);
		_isOpen = false;
	}

	public void setPosition(int position, boolean isAttentioned) {
		_position = position;
		updateLikeText(isAttentioned);
	}

	/**
	 * Moves the bar beside v, then sets it to INVISIBLE so that a bar made GONE by hide takes
	 * layout space again before startOpenBar runs.
	 */
	public void open(View v) {
		reposition(v);

		_layoutBar.setVisibility(View.INVISIBLE);

		GakkiAnimations.startOpenBar(_layoutBar);

		_isOpen = true;
	}

	private void updateLikeText(boolean isLiked) {
		_textLike
				.setText(isLiked ? _activity
						.getString(R.string.navigation_bar_title_like_cancel)
						: _activity
								.getString(R.string.navigation_bar_title_like));
	}

	public boolean isOpen() {
		return _isOpen;
	}

	public void toggle(View v) {
		if (_isOpen) {
			close();
		} else {
			open(v);
		}
	}

	private void reposition(View v) {
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);

		// Assumes the bar's parent gives it RelativeLayout params. The left edge follows the
		// anchor, and the top is the anchor's top plus getTopOffset minus _topOffset.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _layoutBar.getLayoutParams();
		params.leftMargin = xy[0];
		params.topMargin = xy[1] + getTopOffset() - _topOffset;

		_layoutBar.setLayoutParams(params);
	}

	public void setOffset(int offset) {
		_topOffset = offset;
	}

	/**
	 * Shifts a screen y by half the gap between the info row and the button, minus the navigation
	 * and status bar heights. Integer division applies: with 101, 40, 48 and 24 pixels, 61/2 = 30,
	 * and 30 - 48 - 24 gives -42.
	 */
	private int getTopOffset() {
		int layoutHeight = _activity.getResources().getDimensionPixelSize(
				R.dimen.neighborhood_post_item_info_layout_height);
		int buttonHeight = _activity.getResources().getDimensionPixelSize(
				R.dimen.neighborhood_bar_button_height);
		int barLayoutHeight = _activity.getResources().getDimensionPixelSize(
				R.dimen.navigation_layout_height);
		int statusBarHeight = ApplicationUtils.getStatusBarHeight(_activity);

		return (layoutHeight - buttonHeight) / 2 - barLayoutHeight
				- statusBarHeight;
	}

	/**
	 * Returns true only when an open bar was closed by a tap outside it; taps inside the bar, or
	 * while it is closed, return false.
	 */
	public boolean handleTapEvent(float x, float y) {
		if (_isOpen && !isInRange(x, y)) {
			close();
			return true;
		}

		return false;
	}

	public boolean handleScrollEvent(float fromX, float toX, float fromY,
			float toY) {
		// Movement beyond the tolerance on either axis hides the bar without animation.
		if (_isOpen
				&& (Math.abs(fromY - toY) > GESTURE_TOLERANCE || Math
						.abs(fromX - toX) > GESTURE_TOLERANCE)) {
			hide();
			return true;
		}

		return false;
	}

	/**
	 * x has only a lower bound here, so any point right of the bar's left edge and within its
	 * measured height counts as inside.
	 */
	private boolean isInRange(float x, float y) {
		int[] xy = new int[2];
		_layoutBar.getLocationOnScreen(xy);

		int top = xy[1];
		int left = xy[0];

		float height = _layoutBar.getMeasuredHeight();

		return x >= left && y >= top && y <= (top + height);
	}

	/**
	 * Clicks that arrive while locked return before reaching this method, so only one unlock is
	 * pending at a time.
	 */
	private void lockDelay() {
		_isLock = true;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				_isLock = false;
			}
		}, LOCK_DELAY);
	}

	// event

	public void setOnLikeButtonClickListener(OnEmbedButtonClickListener listener) {
		_likeButtonClickListener = listener;
	}

	public void setOnWriteButtonClickListener(
			OnEmbedButtonClickListener listener) {
		_writeButtonClickListener = listener;
	}

	private OnEmbedButtonClickListener _likeButtonClickListener;

	private OnEmbedButtonClickListener _writeButtonClickListener;

	// interface

	public interface OnEmbedButtonClickListener {
		public void onClick(int position);
	}
}
