/*
 * Controls a floating date label whose top margin and text alpha follow a height between 0 and
 * ROOT_HEIGHT, so callers can slide it up out of view while it fades. setDate fills the day and
 * month from a date string. _lastHeight caches the applied height, so repeated values skip the
 * layout update.
 */
package com.solnemex.lehuo.archon.neighborhood;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.neighborhood.NeighbourhoodPostDateAdapter;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.utils.animation.ViewHelper;

public class NeighborhoodDateFloatArchon {
    /**
     * Read once from the application context when the class loads.
     */
    private final static int ROOT_HEIGHT = App.getContext().getResources().getDimensionPixelSize(R.dimen.popup_neighborhood_date_height);

    private int _lastHeight;

    private Activity _activity;

    private RelativeLayout _layoutRoot;

    private TextView _textDay;
    private TextView _textMonth;

    public NeighborhoodDateFloatArchon(Activity activity) {
        this._activity = activity;
        initView();
    }

    private void initView() {
        _layoutRoot = (RelativeLayout) _activity.findViewById(R.id.layoutPopupNeighborhoodDateFloatRoot);

        _textDay = (TextView) _activity.findViewById(R.id.textPopupNeighborhoodDateFloatDay);
        _textMonth = (TextView) _activity.findViewById(R.id.textPopupNeighborhoodDateFloatMonth);
    }

    public void setDate(String date) {
        String[] parts = NeighbourhoodPostDateAdapter.getDayFromDate(date);
        // Index 2 of the split date goes to the day text and index 1 to the month text.
        _textDay.setText(parts[2]);
        _textMonth.setText(parts[1]);
    }

    public void setMargin(int height) {
        // Heights above ROOT_HEIGHT are clamped to it.
        setRootMargin(height >= ROOT_HEIGHT ? ROOT_HEIGHT : height);
    }

    public void resetMargin() {
        setRootMargin(ROOT_HEIGHT);
    }

    public void repairMargin() {
        if (_lastHeight != ROOT_HEIGHT)
            resetMargin();
    }

    /**
     * The margin moves the root up by the missing height. With ROOT_HEIGHT 100 and height 40,
     * topMargin becomes -60 and both texts get alpha 0.4. _lastHeight starts at 0, so a first call
     * with 0 changes nothing.
     */
    private void setRootMargin(int height) {
        if (_lastHeight != height) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _layoutRoot.getLayoutParams();
            layoutParams.topMargin = -(ROOT_HEIGHT - height);
            _layoutRoot.setLayoutParams(layoutParams);

            ViewHelper.setAlpha(_textDay, height * 1.f / ROOT_HEIGHT);
            ViewHelper.setAlpha(_textMonth, height * 1.f / ROOT_HEIGHT);
        }
        _lastHeight = height;
    }

    public void show() {
        _layoutRoot.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return _layoutRoot.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        _layoutRoot.setVisibility(View.GONE);
    }
}
