/*
 * Turns neighbourhood notices into slide pages, each page showing a notice's thumbnail picture.
 * The adapter also keeps the notice list it was given so it can empty that list and tell the
 * pager.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.content.Context;
import android.view.View;

import com.solnemex.lehuo.adapter.base.BaseSlideAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodNoticeModel;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighborhoodNoticeItemLayout;

import java.util.List;

/**
 * Slides of the circle's notices, one notice image a page.
 */
public class NeighbourhoodNoticeAdapter extends BaseSlideAdapter {
	/**
	 * The same list object passed to the base class, so clearing it here also empties what
	 * getCount and getItem read.
	 */
	private List<ModelInterface> _notices;

	public NeighbourhoodNoticeAdapter(Context context, List<ModelInterface> notices) {
		super(context, notices);
		_notices = notices;
	}

	@Override
	public View getView(int position) {
		NeighborhoodNoticeItemLayout layoutItem = new NeighborhoodNoticeItemLayout(getContext());
		// Each item must be a NeighborhoodNoticeModel. The page uses the thumbnail, not a
		// full-size image.
		layoutItem.setImage(((NeighborhoodNoticeModel) getItem(position)).getThumb());
		return layoutItem;
	}

	/**
	 * Drops every notice.
	 */
	public void clear() {
		// A null list is skipped; the pager is still notified.
		if (_notices != null) {
			_notices.clear();
		}
		// getCount reads the now-empty list, so after this the pager is told there are no pages.
		notifyDataSetChanged();
	}
}
