/*
 * Builds and drives the tab bar of an activity group. Each tab gets an indicator inflated from the
 * caller's layout and a content Intent tagged with a running tab number. The same object tracks
 * whether the tab widget is expanded, collapsed or animating. Vertical scroll gestures can then
 * shrink it on the way up and restore it on the way down, while hideWidget and showWidget switch
 * it instantly. A saved copy of the expanded state lets callers remember and later check how the
 * bar looked.
 */
package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseActivityGroup;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.GakkiAnimations.OnAnimationFinishedListener;

public class TabArchon {

	/**
	 * Minimum vertical travel in pixels before a scroll changes the widget; it is read once per
	 * instance from a dimension resource.
	 */
	private final float GESTURE_TOLERANCE;

	public static final String EXTRA_TAB_ID = "EXTRA_TAB_ID";

	private BaseActivityGroup _activity;
	private TabHost _tabHost;
	private TabWidget _tabWidget;
	private int _id;
	private int _layoutButton;
	private View _viewWidgetCover;

	private boolean _isWidgetAnimating;
	private boolean _isWidgetExpand;
	private boolean _isWidgetExpandFlag;

	{
		GESTURE_TOLERANCE = App
				.getContext()
				.getResources()
				.getDimensionPixelSize(R.dimen.neighborhood_scroll_tolerance);
	}

	public TabArchon(BaseActivityGroup activity, int layoutButton) {
		_activity = activity;
		_layoutButton = layoutButton;

		initArchon();
	}

	private int getTabID() {
		// Post-increment, so tabs are numbered 0, 1, 2 in the order they are added.
		return _id++;
	}

	private void initArchon() {
		_tabHost = (TabHost) _activity.findViewById(android.R.id.tabhost);
		_tabHost.setup(_activity.getLocalActivityManager());
		_tabWidget = (TabWidget) _activity.findViewById(android.R.id.tabs);

		_id = 0;

		_isWidgetAnimating = false;
		// The widget starts expanded, and the saved flag matches it.
		_isWidgetExpand = true;
		_isWidgetExpandFlag = true;
	}

	public Activity getCurrentActivity() {
		return _activity.getCurrentActivity();
	}

	public void setDividerDrawable(int divider) {
		_tabHost.getTabWidget().setDividerDrawable(divider);
	}

	public View addText(String tag, Intent content, String text) {
		return addView(tag, content, createTabText(text));
	}

	public View addLayout(String tag, Intent content, String text, int drawable) {
		return addView(tag, content, createTabLayout(text, drawable));
	}

	private View addView(String tag, Intent content, View view) {
		// The extra is written into the caller's Intent object itself.
		_tabHost.addTab(_tabHost
				.newTabSpec(tag)
				.setIndicator(view)
				.setContent(content.putExtra(EXTRA_TAB_ID, getTabID())));
		return view;
	}

	private View createTabLayout(String text, int drawable) {
		// create view
		View view = LayoutInflater.from(_tabHost.getContext()).inflate(
				_layoutButton, null);
		ImageView tabsImage = (ImageView) view.findViewById(R.id.tabsImage);
		TextView tabsText = (TextView) view.findViewById(R.id.tabsText);

		// set value
		tabsText.setText(text);
		tabsImage.setImageResource(drawable);
		return view;
	}

	private View createTabText(String text) {
		// create view
		View view = LayoutInflater.from(_tabHost.getContext()).inflate(
				_layoutButton, null);
		TextView tabsText = (TextView) view.findViewById(R.id.tabsText);

		// set value
		tabsText.setText(text);
		return view;
	}

	public void setTabTitle(int index, String title) {
		// index must name an existing tab; only the text view inside it is null-checked.
		TextView tv = (TextView) _tabHost.getTabWidget().getChildTabViewAt(
				index).findViewById(R.id.tabsText);
		if (tv != null) {
			tv.setText(title);
		}
	}

	public void setCurrentTabTitle(String title) {
		setTabTitle(_tabHost.getCurrentTab(), title);
	}

	public void setCurrentTabByTag(String tag) {
		_tabHost.setCurrentTabByTag(tag);
	}

	public void hideWidget() {
		// Hides the widget at once without animation, and the cover is hidden in every case.
		if (_isWidgetExpand) {
			if (!_isWidgetAnimating) {
				setWidgetVisible(false);
			}
		}
		setWidgetCoverVisible(false);
	}

	public void showWidget() {
		if (!_isWidgetExpand) {
			if (!_isWidgetAnimating) {
				setWidgetVisible(true);
			}
		}
	}

	public void expandWidget() {
		if (!_isWidgetExpand) {
			if (!_isWidgetAnimating) {
				animateWidget(true);
				setWidgetCoverVisible(false);
			}
		}
	}

	public void shrinkWidget() {
		if (_isWidgetExpand) {
			if (!_isWidgetAnimating) {
				animateWidget(false);
				setWidgetCoverVisible(true);
			}
		}
	}

	private void animateWidget(boolean expand) {
		_isWidgetAnimating = true;
		// The state flips before the animation ends, so isWidgetExpand reports the target state
		// while the animation runs.
		_isWidgetExpand = expand;
		GakkiAnimations.startBottomExpand(_tabWidget, expand,
				new OnAnimationFinishedListener() {

					@Override
					public void onFinished() {
						_isWidgetAnimating = false;
					}
				});
	}

	private void setWidgetVisible(boolean visible) {
		_tabWidget.setVisibility(visible ? View.VISIBLE : View.GONE);
		_isWidgetExpand = visible;
	}

	private void setWidgetCoverVisible(boolean visible) {
		// Does nothing while no cover view is set.
		if (_viewWidgetCover != null) {
			_viewWidgetCover.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public boolean isWidgetExpand() {
		return _isWidgetExpand;
	}

	public void flagWidgetExpand() {
		// Snapshots the current state; isWidgetFlagExpand returns it until the next snapshot.
		_isWidgetExpandFlag = _isWidgetExpand;
	}

	public boolean isWidgetFlagExpand() {
		return _isWidgetExpandFlag;
	}

	public void requestFocus() {
		_tabHost.requestFocus();
	}

	public boolean handleScrollEvent(float x1, float x2, float y1, float y2) {
		float distanceX = x1 - x2;
		float distanceY = y1 - y2;
		// Equal horizontal and vertical travel counts as horizontal and is ignored.
		boolean scrollVertical = Math.abs(distanceY) > Math.abs(distanceX);
		if (scrollVertical) {
			// Distances are start minus end, so a finger moving up gives a positive value. With a
			// tolerance of 20 px, y1 = 300 and y2 = 250 give 50, which shrinks the bar. The method
			// returns true even when the widget was already in that state or animating.
			if (distanceY > GESTURE_TOLERANCE) {
				shrinkWidget();
				return true;
			}

			if (distanceY < -GESTURE_TOLERANCE) {
				expandWidget();
				return true;
			}
		}
		return false;
	}
}
