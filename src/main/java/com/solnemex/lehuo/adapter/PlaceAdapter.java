/*
 * Lists place names in rows that recycle through convertView. The row layout is the platform's
 * single-text activated item, which highlights the selected row when the list is in a choice mode.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;

import java.util.List;

/**
 * The places of one address level, one row per name. The list is the caller's, so changes show
 * after notifyDataSetChanged.
 */
public class PlaceAdapter extends BaseAdapter {

	private Context _context;
	private List<NeighborhoodCommunityModel> _places;

	public PlaceAdapter(Context context, List<NeighborhoodCommunityModel> places) {
		_context = context;
		_places = places;
	}

	@Override
	public int getCount() {
		// The list must not be null, because its size is read directly.
		return _places.size();
	}

	@Override
	public NeighborhoodCommunityModel getItem(int position) {
		return _places.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the caller's list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The platform layout's root is a TextView, so both a recycled view and a freshly inflated
		// one can be cast to it.
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(_context)
				.inflate(android.R.layout.simple_list_item_activated_1, parent, false));
		view.setText(getItem(position).getName());
		return view;
	}
}
