/*
 * Read-only list of users showing just name and avatar in a recycled row, with no selection or
 * click handling of its own. Items are cast to UserModel at bind time, so every model added must
 * be one.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighborhoodAttentionViewItemLayout;

import java.util.ArrayList;

public class NeighbourhoodChatUserAdapter extends BaseListAdapter {

	public NeighbourhoodChatUserAdapter(Context context, ListView listView) {
		super(context, new ArrayList<ModelInterface>(), listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NeighborhoodAttentionViewItemLayout view = getConvertView(convertView);

		UserModel person = (UserModel) getItem(position);

		view.setName(person.getName());
		view.setAvatar(person.getAvatar());

		doAnimation(view, position);
		return view;
	}
	
	private NeighborhoodAttentionViewItemLayout getConvertView(View convertView) {
		NeighborhoodAttentionViewItemLayout view;
		// A convertView of any other layout type is not reused; a new row is built instead.
		if (convertView != null && convertView instanceof NeighborhoodAttentionViewItemLayout)
			view = (NeighborhoodAttentionViewItemLayout) convertView;
		else
			view = new NeighborhoodAttentionViewItemLayout(getContext());
		return view;
	}
}
