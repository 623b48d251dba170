/*
 * Binds order records to recycled order item layouts: getView takes the model at the position,
 * sets the order code, price and date, passes the state fields to setButton, rebuilds an image
 * gallery from the order's snaps, then calls the base class's doAnimation.
 */
package com.solnemex.lehuo.adapter.me;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.me.MyOrderModel;
import com.solnemex.lehuo.view.layout.MyStore_OrderlistItemLayout;

import java.util.ArrayList;
import java.util.List;

public class MyStore_OrderlistAdapter extends BaseListAdapter {

	public MyStore_OrderlistAdapter(final Context context,
			final ListView listView) {
		super(context, new ArrayList<MyOrderModel>(), listView);
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final MyStore_OrderlistItemLayout view = getConvertView(convertView);
		final MyOrderModel model = (MyOrderModel) getItem(position);
		view.setOrderCode(model.get_id());
		view.setPrice(model.get_price());
		view.setDate(model.get_date());
		view.setButton(model.get_paytype(),model.get_paystate(),model.get_orderstate(),model.get_finishstate(),model.get_retastate(),model.get_orderstatename(),model.get_price(),model.get_id());
		// With no snaps the row gets an empty gallery, so a recycled row keeps no images.
		if (model.getSnaps().size()>0) {
			// Each snap's thumb and full image are copied into a fresh ImageModel in the same
			// order, so the gallery gets its own list rather than the model's snap objects.
			List<ImageModel> imagelist = new ArrayList<>();
			for (int i = 0; i < model.getSnaps().size(); i++) {
				imagelist.add(new ImageModel(model.getSnaps().get(i).getThumb(), model.getSnaps().get(i).getImage()));
			}
			view.setGallery(imagelist);
		} else {
			view.setGallery(new ArrayList<ImageModel>());
		}
		
		doAnimation(view, position);
		return view;
	}

	private MyStore_OrderlistItemLayout getConvertView(final View convertView) {
		// A convertView of any other type is not reused; a new layout is built instead.
		if (null != convertView && convertView instanceof MyStore_OrderlistItemLayout) {
			return (MyStore_OrderlistItemLayout) convertView;
		}
		return new MyStore_OrderlistItemLayout(getContext());
	}

}
