package com.solnemex.lehuo.view.ultraideal;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for use inside scrolling parents: once a drag turns out sideways the parent may not
 * take the gesture, while an upright drag is left to the parent.
 */
public class EmbedViewPager extends ViewPager {

	private float _downX;
	private float _downY;

	public EmbedViewPager(Context context) {
		super(context);
	}

	public EmbedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			_downX = ev.getX();
			_downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - _downX);
			float dy = Math.abs(ev.getY() - _downY);
			if (dy > dx) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
