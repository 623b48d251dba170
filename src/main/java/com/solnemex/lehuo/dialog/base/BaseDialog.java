package com.solnemex.lehuo.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Untitled dialog whose content is the given layout, inflated once in the constructor, so
 * subclasses can look up their views right after super().
 */
public class BaseDialog extends Dialog {

	private Activity _activity;
	private View _view;

	public BaseDialog(Activity activity, int layoutResId) {
		super(activity);
		_activity = activity;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		_view = activity.getLayoutInflater().inflate(layoutResId, null);
		setContentView(_view);
		// The layout draws its own background.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	protected Activity getActivity() {
		return _activity;
	}

	protected View getView() {
		return _view;
	}

	/**
	 * True once the layout is inflated, so the buttons can be looked up and bound.
	 */
	protected boolean hasPrepared() {
		return _view != null;
	}

	/**
	 * Width as a share of the screen width: 0.8F gives 576 px on a 720 px wide screen.
	 */
	protected void setWidthRatio(float ratio) {
		DisplayMetrics dm = _activity.getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (dm.widthPixels * ratio);
		getWindow().setAttributes(params);
	}

	/**
	 * Called before a dialog is shown again or replaced: a dialog still showing is dismissed, so
	 * no earlier dialog stays on screen. A null dialog is ignored.
	 */
	public static void prepare(BaseDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
