/*
 * Wraps an inflated layout in a PopupWindow and gates showing and dismissing through a lock flag.
 * show and dismiss first run the protected prepareShow and prepareDismiss checks, and only then
 * call the subclass hooks onShow and onDismiss, which do the actual displaying and closing. While
 * the lock is set, both calls do nothing. The static prepare method closes a showing popup
 * directly and clears its lock, without going through those checks.
 */
package com.solnemex.lehuo.popup.base;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopup {
	private Activity mActivity;
	private View mViewRoot;
	private PopupWindow mPopupWindow;
	
	private boolean isLock;
	
	public BasePopup(Activity activity, int layoutResId, int width, int height) {
		mActivity = activity;
		// The layout is inflated with no parent, so the root's own layout params are not resolved
		// against a container; the window size comes from width and height instead.
		mViewRoot = mActivity.getLayoutInflater().inflate(layoutResId, null);
		mPopupWindow = new PopupWindow(mViewRoot, width, height);
	}
	
	protected Activity getActivity() {
		return mActivity;
	}
	
	protected View getRootView() {
		return mViewRoot;
	}
	
	protected PopupWindow getPopup() {
		return mPopupWindow;
	}
	
	protected void setOutsideTouchable(boolean touchable) {
		mPopupWindow.setOutsideTouchable(touchable);
	}
	
	public void show() {
		show(getActivity().getWindow().getDecorView());
	}
	
	public void show(View parentView) {
		if (prepareShow())
			onShow(parentView);
	}
	
	public void dismiss() {
		if (prepareDismiss())
			onDismiss();
	}
	
	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}
	
	public boolean isLock() {
		return isLock;
	}
	
	protected void setLock(boolean lock) {
		this.isLock = lock;
	}
	
	/**
	 * Subclasses can override these checks, but by default a locked popup never opens or closes,
	 * and a second show while showing is ignored.
	 */
	protected boolean prepareShow() {
		return !isLock && !mPopupWindow.isShowing();
	}
	
	protected boolean prepareDismiss() {
		return !isLock && mPopupWindow.isShowing();
	}
	
	public static void prepare(BasePopup popup) {
		if (popup != null) {
			if (popup.isShowing())
				popup.getPopup().dismiss();
			popup.setLock(false);
		}
	}
	
	public abstract void onShow(View parentView);
	public abstract void onDismiss();
}
