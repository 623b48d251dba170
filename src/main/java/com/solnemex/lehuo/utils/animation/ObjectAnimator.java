package com.solnemex.lehuo.utils.animation;

/**
 * Animates one named float property (such as "scaleX" or "alpha") of a target object.
 */
public class ObjectAnimator extends Animator {

	private final android.animation.ObjectAnimator _animator;

	private ObjectAnimator(android.animation.ObjectAnimator animator) {
		_animator = animator;
	}

	/**
	 * With one value the animation runs from the property's current value to it.
	 */
	public static ObjectAnimator ofFloat(Object target, String propertyName,
			float... values) {
		return new ObjectAnimator(android.animation.ObjectAnimator.ofFloat(
				target, propertyName, values));
	}

	@Override
	android.animation.Animator getPlatform() {
		return _animator;
	}
}
