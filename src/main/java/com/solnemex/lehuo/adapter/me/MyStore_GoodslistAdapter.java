/*
 * Binds goods records to recycled item layouts for a list view: getView takes the model at the
 * position, pushes each field into the layout's setters, decides whether the row shows a footer,
 * then passes the row to the base class's doAnimation before returning it.
 */
package com.solnemex.lehuo.adapter.me;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.me.MyStore_GoodsModel;
import com.solnemex.lehuo.view.layout.MyStore_GoodsListItemLayout;

import java.util.ArrayList;

public class MyStore_GoodslistAdapter extends BaseListAdapter {

	public MyStore_GoodslistAdapter(final Context context,
			final ListView listView) {
		super(context, new ArrayList<MyStore_GoodsModel>(), listView);
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final MyStore_GoodsListItemLayout view = getConvertView(convertView);
		final MyStore_GoodsModel model = (MyStore_GoodsModel) getItem(position);

		view.setThumb(model.getImage());
		view.setName(model.get_name());
		view.setStarRated(model.get_starRated());
		view.setRatedCount(model.get_ratedcount());
		view.setMonthSales(model.get_monthsales());
		view.setPrice(model.get_price());
		view.setType(model.get_type());
		view.setFoodId(model.get_id());
		view.setKuCunCount(model.get_kucun_count());
		view.setisOnSale(model.getIsSale());
		// Only the last row can show the footer, and only when there are at least four rows: with
		// three items position 2 is last but hidden, with five items position 4 shows it.
		if (position + 1 == getCount()) {
			if (getCount()<4) {
				view.setVisibleFooter(false);

			}
			else{
				view.setVisibleFooter(true);
			}
		} else {
			// Other rows hide it explicitly so a recycled row that used to be last keeps no
			// footer.
			view.setVisibleFooter(false);
		}
		doAnimation(view, position);
		return view;
	}

	private MyStore_GoodsListItemLayout getConvertView(final View convertView) {
		if (null != convertView && convertView instanceof MyStore_GoodsListItemLayout) {
			return (MyStore_GoodsListItemLayout) convertView;
		}
		return new MyStore_GoodsListItemLayout(getContext());
	}

}
