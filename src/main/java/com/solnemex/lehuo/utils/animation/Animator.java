/*
 * Wraps a platform android.animation.Animator supplied by a subclass through getPlatform and
 * forwards duration, interpolator, listeners and start to it, adapting listener callbacks so they
 * receive this wrapper instead.
 */
package com.solnemex.lehuo.utils.animation;

import android.animation.AnimatorListenerAdapter;
import android.view.animation.Interpolator;

/**
 * Animator over the platform's android.animation classes; listeners get this wrapper back.
 */
public abstract class Animator {

	public interface AnimatorListener {
		void onAnimationStart(Animator animation);

		void onAnimationEnd(Animator animation);

		void onAnimationCancel(Animator animation);

		void onAnimationRepeat(Animator animation);
	}

	/**
	 * Every method here goes to the object returned, so settings reach start only if it returns
	 * the same instance on each call.
	 */
	abstract android.animation.Animator getPlatform();

	public Animator setDuration(long duration) {
		getPlatform().setDuration(duration);
		return this;
	}

	public void setInterpolator(Interpolator interpolator) {
		getPlatform().setInterpolator(interpolator);
	}

	/**
	 * Adding the same listener twice registers two adapters, so it hears each event twice.
	 */
	public void addListener(final AnimatorListener listener) {
		getPlatform().addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(android.animation.Animator animation) {
				listener.onAnimationStart(Animator.this);
			}

			@Override
			public void onAnimationEnd(android.animation.Animator animation) {
				listener.onAnimationEnd(Animator.this);
			}

			@Override
			public void onAnimationCancel(android.animation.Animator animation) {
				listener.onAnimationCancel(Animator.this);
			}

			@Override
			public void onAnimationRepeat(android.animation.Animator animation) {
				listener.onAnimationRepeat(Animator.this);
			}
		});
	}

	public void start() {
		getPlatform().start();
	}
}
