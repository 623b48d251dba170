/*
 * Supplies a pager with one ImageObserverFragment per entry of a URL array, and reports zero pages
 * when the array is null. A long-click listener stored on the adapter is handed to each fragment
 * as getItem builds it.
 */
package com.solnemex.lehuo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;

import com.solnemex.lehuo.view.ultraideal.ImageObserverFragment;

public class ImageViewerAdapter extends FragmentStatePagerAdapter {

    public String[] _urls;
    private View.OnLongClickListener _onLongClickListener;

    public ImageViewerAdapter(FragmentManager fm, String[] urls) {
        super(fm);
        this._urls = urls;
    }

    @Override
    public Fragment getItem(int i) {
        ImageObserverFragment fragment = ImageObserverFragment
                .newInstance(_urls[i]);
        String url = _urls[i];
		Log.e("net","ImageViewerAdapter:" + url);
        // The listener is copied when the fragment is created, so set it before pages are built;
        // fragments made earlier keep the value they were given then.
        fragment.setOnLongClickListener(_onLongClickListener);
        return fragment;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        _onLongClickListener = listener;
    }

    @Override
    public int getCount() {
        return _urls == null ? 0 : _urls.length;
    }
}
