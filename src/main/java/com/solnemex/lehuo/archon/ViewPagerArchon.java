package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.solnemex.lehuo.adapter.base.BaseSlideAdapter;
import com.solnemex.lehuo.view.ultraideal.EmbedViewPager;

/**
 * A pager with a row of page points: one point per page, inflated from the point layout, and the
 * point of the current page selected.
 */
public class ViewPagerArchon {

	private Activity _activity;
	private EmbedViewPager _pager;
	private LinearLayout _layoutPoints;
	private int _pointLayout;
	private boolean _noPointWhenSinglePager;

	public ViewPagerArchon(Activity activity) {
		_activity = activity;
	}

	public void setPager(EmbedViewPager pager) {
		_pager = pager;
		_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPoint(position);
			}
		});
	}

	public void setPoints(LinearLayout layout, int pointLayout) {
		_layoutPoints = layout;
		_pointLayout = pointLayout;
	}

	/**
	 * With true a single page shows no point.
	 */
	public void setNoPointWhenSinglePager(boolean noPoint) {
		_noPointWhenSinglePager = noPoint;
	}

	/**
	 * Shows the adapter's pages from the first one and builds the points for them.
	 */
	public void setAdapter(BaseSlideAdapter adapter) {
		_pager.setAdapter(adapter);
		_pager.setCurrentItem(0);

		if (_layoutPoints != null) {
			_layoutPoints.removeAllViews();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				_activity.getLayoutInflater().inflate(_pointLayout, _layoutPoints, true);
			}
			_layoutPoints.setVisibility(count == 0 || (count == 1 && _noPointWhenSinglePager)
					? View.GONE : View.VISIBLE);
			selectPoint(0);
		}
	}

	private void selectPoint(int position) {
		if (_layoutPoints == null) {
			return;
		}
		int count = _layoutPoints.getChildCount();
		for (int i = 0; i < count; i++) {
			_layoutPoints.getChildAt(i).setSelected(i == position);
		}
	}
}
