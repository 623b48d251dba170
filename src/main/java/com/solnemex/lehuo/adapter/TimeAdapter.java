/*
 * Shows the time text of each TimeModel in a TimeItemLayout row, reusing recycled rows of that
 * type and passing each row with its position to doAnimation.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.TimeModel;
import com.solnemex.lehuo.view.layout.TimeItemLayout;

import java.util.ArrayList;

public class TimeAdapter extends BaseListAdapter {

	public TimeAdapter(Context context, ListView listview) {
		super(context, new ArrayList<TimeModel>(), listview);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeItemLayout view = getConvertView(convertView);
		// The list starts as an ArrayList of TimeModel, and every item is cast back to that type
		// here.
		TimeModel model = (TimeModel) getItem(position);
		view.setTime(model.getTime());
		
		// animation
		doAnimation(view, position);

		return view;
	}

	private TimeItemLayout getConvertView(View convertView) {
		return convertView != null
				&& convertView instanceof TimeItemLayout ? (TimeItemLayout) convertView
				: new TimeItemLayout(getContext());
	}

}
