package com.solnemex.lehuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that can leave drags to a WebView inside it: with intercept off it no longer takes
 * over its children's touch. It reports when it reaches its top or bottom.
 */
public class WebViewScrollView extends ScrollView {

	private boolean _intercept = true;
	private OnMyScrollChangedListener _scrollChangedListener;

	public WebViewScrollView(Context context) {
		super(context);
	}

	public WebViewScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIntercept(boolean intercept) {
		_intercept = intercept;
	}

	public boolean isIntercept() {
		return _intercept;
	}

	public void setOnMyScrollChangedListener(OnMyScrollChangedListener listener) {
		_scrollChangedListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return _intercept && super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (_scrollChangedListener == null) {
			return;
		}
		if (t == 0) {
			_scrollChangedListener.onScrolledToTop();
		} else if (getChildCount() > 0
				&& t + getHeight() >= getChildAt(0).getHeight()) {
			_scrollChangedListener.onScrolledToBottom();
		}
	}

	public interface OnMyScrollChangedListener {
		void onScrolledToBottom();

		void onScrolledToTop();
	}
}
