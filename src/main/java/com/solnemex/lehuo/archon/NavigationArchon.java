/*
 * Gives an activity access to a shared navigation bar: its buttons, its title text and a spinning
 * progress indicator, all found by fixed view IDs in the activity's layout. The button helpers
 * look the view up on every call rather than caching it. showProgress and hideProgress coordinate
 * through one Handler: hiding is posted with a 1500 ms delay, and a later show cancels it, so a
 * spinner that is re-shown before the delay ends stays visible.
 */
package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class NavigationArchon {

	private static final int BUTTON_RETURN = R.id.buttonNavigationReturn;
	private static final int BUTTON_DONE = R.id.buttonNavigationDone;

	private static final int BUTTON_POST = R.id.buttonNavigationPost;
	private static final int BUTTON_SAVE = R.id.buttonNavigationSave;
	private static final int BUTTON_SEARCH = R.id.buttonNavigationSearch;
	
	private static final int BUTTON_SUBMIT = R.id.buttonNavigationSubmit;
	
	private static final int BUTTON_JOIN = R.id.buttonNavigationJoin;

	private static final int BUTTON_PHOTO = R.id.buttonNavigationPhoto;

	private static final int BUTTON_MORE = R.id.buttonNavigationMore;

	// progress
	private static final int DELAY_PROGRESS = 1500;

	private Activity _activity;

	/**
	 * Created lazily on the first hideProgress call, so before that showProgress has no pending
	 * hide to cancel.
	 */
	private Handler _hideHandler;

	public NavigationArchon(Activity activity) {
		_activity = activity;
	}

	private void setOnClickListener(int button, OnClickListener listener) {
		setOnClickListener(_activity.findViewById(button), listener);
	}

	private View getButton(int button) {
		return _activity.findViewById(button);
	}

	/**
	 * The view must exist in the layout; a null lookup makes this call throw NullPointerException.
	 */
	private void setOnClickListener(View view, OnClickListener listener) {
		view.setOnClickListener(listener);
	}

	public void setOnReturnClickListener(OnClickListener listener) {
		setOnClickListener(BUTTON_RETURN, listener);
	}

	public void setOnDoneClickListener(OnClickListener listener) {
		setOnClickListener(BUTTON_DONE, listener);
	}

	/**
	 * Returns null if the current layout has no such button.
	 */
	public View getDoneButton() {
		return getButton(BUTTON_DONE);
	}

	public void setOnPostClickListener(OnClickListener listener) {
		setOnClickListener(BUTTON_POST, listener);
	}

	public View getPostButton() {
		return getButton(BUTTON_POST);
	}

	public void setOnSaveClickListener(OnClickListener listener) {
		setOnClickListener(BUTTON_SAVE, listener);
	}

	public View getSaveButton() {
		return getButton(BUTTON_SAVE);
	}

	public void setOnSearchClickListener(OnClickListener listener) {
		setOnClickListener(BUTTON_SEARCH, listener);
	}

	public View getSearchButton() {
		return getButton(BUTTON_SEARCH);
	}

	public void setOnSubmitClickListener(OnClickListener listener) {
		setOnClickListener(BUTTON_SUBMIT, listener);
	}

	public View getSubmitButton() {
		return getButton(BUTTON_SUBMIT);
	}
	
	public void setOnJoinClickListener(OnClickListener listener) {
		setOnClickListener(BUTTON_JOIN, listener);
	}

	public View getJoinButton() {
		return getButton(BUTTON_JOIN);
	}

	public void setOnPhotoClickListener(OnClickListener listener) {
		setOnClickListener(BUTTON_PHOTO, listener);
	}

	public View getPhotoButton() {
		return getButton(BUTTON_PHOTO);
	}

	public void setOnMoreClickListener(OnClickListener listener) {
		setOnClickListener(BUTTON_MORE, listener);
	}

	public View getMoreButton() {
		return getButton(BUTTON_MORE);
	}

	public void setTitle(String title) {
		((TextView) _activity.findViewById(R.id.tv_titlebar)).setText(title);
	}

	/**
	 * Removing every pending message cancels a delayed hide. For example, hideProgress at 0 ms
	 * followed by showProgress at 1000 ms leaves the spinner visible and rotating.
	 */
	public void showProgress() {
		if (_hideHandler != null) {
			_hideHandler.removeCallbacksAndMessages(null);
		}
		View view = _activity.findViewById(R.id.imageNavigationProgress);
		view.setVisibility(View.VISIBLE);
		GakkiAnimations.startRotate(view);
	}

	public void hideProgress() {
		if (_hideHandler == null) {
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, normally the UI thread.
			_hideHandler = new Handler();
		}
		_hideHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				View view = _activity
						.findViewById(R.id.imageNavigationProgress);
				// The layout may no longer hold the view when the delayed task runs, hence the
				// check.
				if (view != null) {
					view.setVisibility(View.GONE);
					view.clearAnimation();
				}
			}

		}, DELAY_PROGRESS);
	}

}
