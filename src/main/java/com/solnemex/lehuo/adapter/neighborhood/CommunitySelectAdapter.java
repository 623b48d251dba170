/*
 * Single-select list of communities where the chosen entry is remembered by the adapter, not by
 * the models, as an id and/or a serial id. Rows show name, thumbnail, a selected mark and a
 * disabled state; getSelectModel and getSelectPosition turn the stored keys back into an item, and
 * clear resets both keys along with the items.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;
import com.solnemex.lehuo.view.layout.neighbourhood.CommunitySelectItemLayout;

import java.util.ArrayList;

public class CommunitySelectAdapter extends BaseListAdapter {

	/**
	 * "-1" is the no-selection value that clear restores; a model whose id is "-1" would show as
	 * selected.
	 */
	private String _selectId = "-1";
	private String _selectSerialId;
	
	public CommunitySelectAdapter(Context context, ListView listView) {
		super(context, new ArrayList<ModelInterface>(), listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunitySelectItemLayout view = getConvertView(convertView);

		NeighborhoodCommunityModel community = (NeighborhoodCommunityModel) getItem(position);

		view.setName(community.getName());
		view.setThumb(community.getImage());
		// Selected when the id matches or the serial id matches ignoring case; a null
		// _selectSerialId just fails the second test, but the model's serial id must not be null.
		view.setSelected((_selectId != null && _selectId.equals(community.getId())) || community.getSerialId().equalsIgnoreCase(_selectSerialId));
		view.setDisabled(community.isDisabled());

		doAnimation(view, position);
		return view;
	}
	
	private CommunitySelectItemLayout getConvertView(View convertView) {
		CommunitySelectItemLayout view;
		if (convertView != null && convertView instanceof CommunitySelectItemLayout)
			view = (CommunitySelectItemLayout) convertView;
		else
			view = new CommunitySelectItemLayout(getContext());
		return view;
	}

	public void setSelectId(String selectId) {
		this._selectId = selectId;
	}
	
	public void setSelectSerialId(String selectId) {
		this._selectSerialId = selectId;
	}
	
	public String getSelectSerialId() {
		return _selectSerialId;
	}
	
	public String getSelectId() {
		return _selectId;
	}
	
	public NeighborhoodCommunityModel getSelectModel() {
		int length = getModelCount();
		for (int i = 0; i < length; i++) {
			NeighborhoodCommunityModel communityModel = (NeighborhoodCommunityModel) getItem(i);
			if (communityModel == null) continue;
			// Here serial ids are compared with equals, case-sensitive; the first match in list
			// order is returned, and null if nothing matches.
			if ((_selectId != null && _selectId.equals(communityModel.getId()))
					|| (_selectSerialId != null && _selectSerialId.equals(communityModel.getSerialId())))
				return communityModel;
		}
		return null;
	}
	
	public int getSelectPosition() {
		// When no item matches, getPosition receives null.
		return getPosition(getSelectModel());
	}
	
	@Override
	public void clear() {
		// Items go first, then both keys return to their defaults so a refilled list starts with
		// nothing selected.
		super.clear();
		_selectSerialId = null;
		_selectId = "-1";
	}
}
