/*
 * Renders each CompanyPublicUsersModel as a Wuyehudong_listItemLayout row showing an avatar and a
 * name. Recycled rows of that type are reused, and the base class's doAnimation runs on each row.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.publicusers.CompanyPublicUsersModel;
import com.solnemex.lehuo.net.NetUrl;
import com.solnemex.lehuo.view.layout.Wuyehudong_listItemLayout;

import java.util.ArrayList;

public class WuYeHuDong_listAdapter extends BaseListAdapter
{

	public WuYeHuDong_listAdapter(Context context, ListView listview)
	{
		super(context, new ArrayList<CompanyPublicUsersModel>(), listview);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Wuyehudong_listItemLayout view = getConvertView(convertView);
		CompanyPublicUsersModel model = (CompanyPublicUsersModel) getItem(position);
		// The model's avatar value goes through NetUrl.getUserAvatar before reaching the row, so
		// the row receives that method's result rather than the raw field.
		view.setAvatar(NetUrl.getUserAvatar(model.getAvatar()));
		view.setUser(model.getName());

		// animation
		doAnimation(view, position);

		return view;
	}

	private Wuyehudong_listItemLayout getConvertView(View convertView)
	{
		return convertView != null
				&& convertView instanceof Wuyehudong_listItemLayout ? (Wuyehudong_listItemLayout) convertView
				: new Wuyehudong_listItemLayout(getContext());
	}

}
