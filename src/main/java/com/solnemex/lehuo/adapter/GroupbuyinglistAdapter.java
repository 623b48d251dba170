/*
 * Fills the group-buying goods list, binding each GroupBuyingGoodModel's image URL, id, name,
 * community list, price, remaining days and sales into a Groupbuying_listItemLayout. The list
 * starts empty in BaseListAdapter. getView reuses a recycled view only when it has the same layout
 * type, otherwise it builds a new one, and then applies the base class animation to the row.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.GroupBuyingGoodModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.view.layout.Groupbuying_listItemLayout;

import java.util.ArrayList;

public class GroupbuyinglistAdapter extends BaseListAdapter {
	public GroupbuyinglistAdapter(Context context, ListView listView) {
		super(context, new ArrayList<ModelInterface>(), listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Groupbuying_listItemLayout view = getConvertView(convertView);
		
		GroupBuyingGoodModel model = (GroupBuyingGoodModel) getItem(position);
		
		view.setThumb(model.getImage());   //设置图片URL
		view.setGoodId(model.get_id());  //设置商品ID
		view.setName(model.get_name());   //设置商品名
		view.setCommunity(model.getCommunitylist());   //设置商圈列表
		view.setPrice(model.get_price());         //设置价格
		view.setOverDays(model.getOverDays());  //设置结束时间
		view.setSaled(model.get_monthsales());    //设置已卖件
		
		doAnimation(view, position);
		return view;
		
	}
	private Groupbuying_listItemLayout getConvertView(View convertView) {
		// A recycled view of another type is ignored and a fresh row is built, so the cast is
		// always to the right type.
		return (convertView != null && convertView instanceof Groupbuying_listItemLayout) ? (Groupbuying_listItemLayout) convertView
				: new Groupbuying_listItemLayout(getContext());
	}

}
