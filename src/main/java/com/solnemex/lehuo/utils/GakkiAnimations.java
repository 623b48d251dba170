package com.solnemex.lehuo.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * View animations of the app. Where a view is shown or hidden, visibility follows the animation:
 * VISIBLE as showing starts, GONE once hiding ends.
 */
public class GakkiAnimations {

	private static final int DURATION_FADE = 300;
	private static final int DURATION_EXPAND = 300;
	private static final int DURATION_BAR = 200;
	private static final int DURATION_SHAKE = 500;
	private static final int DURATION_ROTATE = 1000;
	private static final int DURATION_ENLARGE = 3000;
	private static final float ENLARGE_SCALE = 1.2f;
	private static final float SHAKE_DP = 8;

	public interface OnAnimationFinishedListener {
		void onFinished();
	}

	/**
	 * A short sideways shake, used to point at an input that needs fixing.
	 */
	public static void startShake(View view) {
		float distance = SHAKE_DP * view.getResources().getDisplayMetrics().density;
		Animation animation = new TranslateAnimation(0, distance, 0, 0);
		animation.setInterpolator(new CycleInterpolator(4));
		animation.setDuration(DURATION_SHAKE);
		view.startAnimation(animation);
	}

	/**
	 * Turns the view about its centre until clearAnimation is called.
	 */
	public static void startRotate(View view) {
		Animation animation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(DURATION_ROTATE);
		animation.setRepeatCount(Animation.INFINITE);
		view.startAnimation(animation);
	}

	/**
	 * Fades the view in without touching its visibility, for list rows as they appear.
	 */
	public static void startFade(View view) {
		Animation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(DURATION_FADE);
		view.startAnimation(animation);
	}

	public static void startFadeIn(View view) {
		startFadeIn(view, null);
	}

	public static void startFadeIn(View view, OnAnimationFinishedListener listener) {
		view.setVisibility(View.VISIBLE);
		start(view, new AlphaAnimation(0f, 1f), DURATION_FADE, false, listener);
	}

	public static void startFadeOut(View view) {
		startFadeOut(view, null);
	}

	public static void startFadeOut(View view, OnAnimationFinishedListener listener) {
		start(view, new AlphaAnimation(1f, 0f), DURATION_FADE, true, listener);
	}

	public static void startBottomExpand(View view, boolean expand,
			OnAnimationFinishedListener listener) {
		startBottomExpand(view, expand, 1f, listener);
	}

	/**
	 * Expanding slides the view up from startLocation (a share of its own height, 1 = fully
	 * below its place) into place; collapsing slides it back down to startLocation and hides it.
	 */
	public static void startBottomExpand(View view, boolean expand,
			float startLocation, OnAnimationFinishedListener listener) {
		if (expand) {
			view.setVisibility(View.VISIBLE);
		}
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				expand ? startLocation : 0, Animation.RELATIVE_TO_SELF,
				expand ? 0 : startLocation);
		start(view, animation, DURATION_EXPAND, !expand, listener);
	}

	/**
	 * Scales the view about its centre from one factor to another; it returns to its own size
	 * when the animation ends.
	 */
	public static void startScale(View view, float from, float to, int duration) {
		Animation animation = new ScaleAnimation(from, to, from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		view.startAnimation(animation);
	}

	/**
	 * Shows the bar growing leftwards out of its right edge.
	 */
	public static void startOpenBar(View view) {
		view.setVisibility(View.VISIBLE);
		start(view, new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f), DURATION_BAR, false, null);
	}

	/**
	 * Shrinks the bar into its right edge, then hides it.
	 */
	public static void startCloseBar(View view) {
		start(view, new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f), DURATION_BAR, true, null);
	}

	/**
	 * Slowly enlarges the view about its centre, as behind the splash screen. With fillAfter the
	 * view stays enlarged when the animation ends.
	 */
	public static void startEnlarge(View view, boolean fillAfter) {
		Animation animation = new ScaleAnimation(1f, ENLARGE_SCALE, 1f, ENLARGE_SCALE,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(DURATION_ENLARGE);
		animation.setFillAfter(fillAfter);
		view.startAnimation(animation);
	}

	private static void start(final View view, Animation animation, int duration,
			final boolean hideAtEnd, final OnAnimationFinishedListener listener) {
		// A view that is not shown would never run the animation, so hiding it ends at once.
		if (hideAtEnd && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.GONE);
			if (listener != null) {
				listener.onFinished();
			}
			return;
		}
		animation.setDuration(duration);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (hideAtEnd) {
					view.setVisibility(View.GONE);
				}
				if (listener != null) {
					listener.onFinished();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(animation);
	}
}
