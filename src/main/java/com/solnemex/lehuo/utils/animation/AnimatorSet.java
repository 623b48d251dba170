package com.solnemex.lehuo.utils.animation;

/**
 * Runs animations together. Each playTogether call adds animations that start with the set.
 */
public class AnimatorSet extends Animator {

	private final android.animation.AnimatorSet _set = new android.animation.AnimatorSet();

	public void playTogether(Animator... items) {
		android.animation.Animator[] animators = new android.animation.Animator[items.length];
		for (int i = 0; i < items.length; i++) {
			animators[i] = items[i].getPlatform();
		}
		_set.playTogether(animators);
	}

	@Override
	android.animation.Animator getPlatform() {
		return _set;
	}
}
