/*
 * Supplies the comment-detail row view to BaseNeighborhoodPostAdapter; only the choice and
 * recycling of that row layout are defined here.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighbourhoodCommentDetailItemLayout;

public class NeighbourhoodCommentDetailAdapter extends BaseNeighborhoodPostAdapter {

	public NeighbourhoodCommentDetailAdapter(Context context, ListView listView) {
		super(context, listView);
	}
	
	@Override
	protected NeighbourhoodCommentDetailItemLayout getConvertView(View convertView) {
		NeighbourhoodCommentDetailItemLayout view;
		if (convertView != null && convertView instanceof NeighbourhoodCommentDetailItemLayout)
			view = (NeighbourhoodCommentDetailItemLayout) convertView;
		else
			view = new NeighbourhoodCommentDetailItemLayout(getContext());
		return view;
	}
}
