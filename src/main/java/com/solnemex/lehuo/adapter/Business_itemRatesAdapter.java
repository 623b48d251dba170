/*
 * Fills a list with rating rows, binding each model's avatar, user name, star level, date and
 * comment text into a Business_ItemRatesItemLayout. The adapter starts with an empty model list
 * held by BaseListAdapter. getView reuses the recycled row only when it is already that layout
 * type, otherwise it builds a new one, and then applies the base class animation.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.Business_ItemRatesModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.view.layout.Business_ItemRatesItemLayout;

import java.util.ArrayList;

public class Business_itemRatesAdapter extends BaseListAdapter {
	public Business_itemRatesAdapter(Context context, ListView listView) {
		super(context, new ArrayList<ModelInterface>(), listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Business_ItemRatesItemLayout view = getConvertView(convertView);

		Business_ItemRatesModel model = (Business_ItemRatesModel) getItem(position);
		view.setAvatar(model.getAvatar());
		view.setName(model.getUsername());
		view.setStarRated(model.getRatelevel());
		view.setDate(model.getDate());
		view.setComment(model.getRatecontent());
		

		doAnimation(view, position);
		return view;

	}

	private Business_ItemRatesItemLayout getConvertView(View convertView) {
		// A recycled view of any other type is ignored and a new row is built, so the cast cannot
		// fail.
		return (convertView != null && convertView instanceof Business_ItemRatesItemLayout) ? (Business_ItemRatesItemLayout) convertView
				: new Business_ItemRatesItemLayout(getContext());
	}

	
}
