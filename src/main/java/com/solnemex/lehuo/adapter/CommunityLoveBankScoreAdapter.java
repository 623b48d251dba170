/*
 * Shows love-bank score entries as rows of date, title and value, using a
 * CommunityLoveBankScoreItemLayout per row. The list starts empty in BaseListAdapter. getView
 * reuses a recycled row of the same type or creates one, converts the numeric value to text and
 * applies the base class animation.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.LoveBankScoreModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.view.layout.CommunityLoveBankScoreItemLayout;

import java.util.ArrayList;

public class CommunityLoveBankScoreAdapter extends BaseListAdapter {

	public CommunityLoveBankScoreAdapter(Context context, ListView listView) {
		super(context, new ArrayList<ModelInterface>(), listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunityLoveBankScoreItemLayout view = getConvertView(convertView);

		LoveBankScoreModel model = (LoveBankScoreModel) getItem(position);

		view.setDate(model.getDate());
		view.setTitle(model.getTitle());
		// The value is turned into text with String.valueOf before being shown.
		view.setValue(String.valueOf(model.getValue()));

		doAnimation(view, position);
		return view;
	}

	private CommunityLoveBankScoreItemLayout getConvertView(View convertView) {
		return (convertView != null && convertView instanceof CommunityLoveBankScoreItemLayout) ? (CommunityLoveBankScoreItemLayout) convertView
				: new CommunityLoveBankScoreItemLayout(getContext());
	}

}
