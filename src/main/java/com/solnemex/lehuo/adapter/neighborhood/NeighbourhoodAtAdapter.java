/*
 * Multi-select list of users in which users whose ids are in a preset check list arrive already
 * checked. add and addAll mark each incoming UserModel as attentioned before handing it to the
 * base, each row's check mark reflects that flag, and getAllChecked collects every flagged user.
 * setCheckList must be called before items are added, since users added earlier are not re-marked.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighborhoodAttentionCheckItemLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NeighbourhoodAtAdapter extends BaseListAdapter {
	
	/**
	 * User ids to pre-check; null means nothing is pre-checked.
	 */
	private List<Integer> _checkList;

	public NeighbourhoodAtAdapter(Context context, ListView listView) {
		super(context, new ArrayList<ModelInterface>(), listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NeighborhoodAttentionCheckItemLayout view = getConvertView(convertView);

		UserModel person = (UserModel) getItem(position);

		view.setName(person.getName());
		view.setAvatar(person.getAvatar());
		view.setChecked(person.isAttentioned());

		doAnimation(view, position);
		return view;
	}
	
	public void setCheckList(List<Integer> checkList) {
		this._checkList = checkList;
	}
	
	@Override
	public void addAll(Collection<? extends ModelInterface> collection) {
		for (ModelInterface modelInterface : collection) {
			compareCheckList(modelInterface);
		}
		// Flags are set on every item before the base receives the collection.
		super.addAll(collection);
	}
	
	@Override
	public void add(ModelInterface row) {
		compareCheckList(row);
		super.add(row);
	}
	
	private void compareCheckList(ModelInterface row) {
		UserModel user = (UserModel) row;
		// Only ever sets the flag to true; a user absent from the list keeps whatever attentioned
		// value it already had.
		if (_checkList != null && _checkList.contains(user.getUserId())) {
			user.setAttentioned(true);
		}
	}
	
	private NeighborhoodAttentionCheckItemLayout getConvertView(View convertView) {
		NeighborhoodAttentionCheckItemLayout view;
		if (convertView != null && convertView instanceof NeighborhoodAttentionCheckItemLayout)
			view = (NeighborhoodAttentionCheckItemLayout) convertView;
		else
			view = new NeighborhoodAttentionCheckItemLayout(getContext());
		return view;
	}

	public List<UserModel> getAllChecked() {
		List<UserModel> list = new ArrayList<>();

		int length = getModelCount();
		for (int i = 0; i < length; i++) {
			UserModel model = (UserModel) getItem(i);
			if (model.isAttentioned())
				list.add(model);
		}
		return list;
	}
}
