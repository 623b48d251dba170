/*
 * Lists community service guide entries, showing only each model's name as the row title. The
 * model list starts empty in BaseListAdapter. getView reuses a recycled
 * CommunityServiceGuideItemLayout when the view has that type, otherwise it creates one, and then
 * runs the base class animation on the row.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.CommunityServiceGuideModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.view.layout.CommunityServiceGuideItemLayout;

import java.util.ArrayList;

public class CommunityServiceGuideAdapter extends BaseListAdapter {

	public CommunityServiceGuideAdapter(Context context, ListView listView) {
		super(context, new ArrayList<ModelInterface>(), listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunityServiceGuideItemLayout view = getConvertView(convertView);
		CommunityServiceGuideModel model = (CommunityServiceGuideModel) getItem(position);

		view.setTitle(model.getName());

		doAnimation(view, position);
		return view;
	}

	private CommunityServiceGuideItemLayout getConvertView(View convertView) {
		return (convertView != null && convertView instanceof CommunityServiceGuideItemLayout) ? (CommunityServiceGuideItemLayout) convertView
				: new CommunityServiceGuideItemLayout(getContext());
	}
}
