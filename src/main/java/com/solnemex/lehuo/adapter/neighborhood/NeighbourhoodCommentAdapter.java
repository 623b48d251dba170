/*
 * List of comments whose rows show avatar, user, like state, content with the author's id, time
 * and an optional quoted text and image from a NeighborhoodCommentModel. Taps on the avatar and on
 * the user both go through one per-row listener to the OnPersonClickListener, which receives the
 * whole comment.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommentModel;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighborhoodCommentItemLayout;

import java.util.ArrayList;

public class NeighbourhoodCommentAdapter extends BaseListAdapter {
	
	private OnPersonClickListener _personClickListener;

	public NeighbourhoodCommentAdapter(Context context, ListView listView) {
		super(context, new ArrayList<ModelInterface>(), listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NeighborhoodCommentItemLayout view = getConvertView(convertView);

		final NeighborhoodCommentModel comment = (NeighborhoodCommentModel) getItem(position);
		// Built on each bind so a recycled row calls back with the comment it now shows; the
		// listener field is read at click time, so a listener set later still gets clicks.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_personClickListener != null)
					_personClickListener.onClick(comment);
			}
		};
		view.setAvatar(comment.getAvatar(), listener);
		view.setUser(comment.getUser(), listener);
		view.setLike(comment.isLike());
		view.setContent(comment.getContent(), comment.getUserId());
		view.setTime(comment.getTime());
		// Quote fields are passed on every bind, so the row's quote area is refreshed for each
		// comment.
		view.setQuoteText(comment.getQuoteText());
		view.setQuoteImage(comment.getQuoteImage());

		doAnimation(view, position);
		return view;
	}
	
	private NeighborhoodCommentItemLayout getConvertView(View convertView) {
		NeighborhoodCommentItemLayout view;
		if (convertView != null && convertView instanceof NeighborhoodCommentItemLayout)
			view = (NeighborhoodCommentItemLayout) convertView;
		else
			view = new NeighborhoodCommentItemLayout(getContext());
		return view;
	}

	public void setOnPersonClickListener(OnPersonClickListener listener) {
		_personClickListener = listener;
	}

	public interface OnPersonClickListener {
		public void onClick(NeighborhoodCommentModel comment);
	}
}
