/*
 * Binds each MyOrderModel in a list view to a recycled OrderListItemLayout row showing order code,
 * price, date, action buttons and a thumbnail gallery. The backing list starts empty, so rows
 * appear only once models are added through the BaseListAdapter base, and each row ends with the
 * base's doAnimation call.
 */
package com.solnemex.lehuo.adapter.me.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.me.MyOrderModel;
import com.solnemex.lehuo.view.layout.order.OrderListItemLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseListAdapter {

    public OrderListAdapter(Context context, ListView listView) {
        super(context, new ArrayList<ModelInterface>(), listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderListItemLayout view = getConvertView(convertView);

        // The cast assumes every item added here is a MyOrderModel; any other model type throws
        // ClassCastException at bind time.
        MyOrderModel cont = (MyOrderModel) getItem(position);
        view.setOrderCode(cont.get_id());
        view.setPrice(cont.get_price());
        view.setDate(cont.get_date());
        // All status flags, the status name, price, id, the hy value and the snaps go to the row
        // in one call, and the layout works out its buttons from them.
        view.setButton(cont.get_paytype(), cont.get_paystate(), cont.get_orderstate(), cont.get_finishstate(), cont.get_retastate(), cont.get_orderstatename(), cont.get_price(), cont.get_id(), cont.get_hy(), cont.getSnaps());
        // An order with no snaps gets an empty gallery, so a recycled row keeps no images.
        if (cont.getSnaps().size() > 0) {
            List<ImageModel> imagelist = new ArrayList<>();
            // Each snap becomes an ImageModel built from its thumb and image values, kept in snap
            // order.
            for (int i = 0; i < cont.getSnaps().size(); i++) {
                imagelist.add(new ImageModel(cont.getSnaps().get(i).getThumb(), cont.getSnaps().get(i).getImage()));
            }
            view.setGallery(imagelist);
        } else {
            view.setGallery(new ArrayList<ImageModel>());
        }
        doAnimation(view, position);
        return view;
    }

    /**
     * Reuses convertView only when it is already an OrderListItemLayout; a null or different view
     * gets a fresh layout, so a row of another kind is never cast.
     */
    private OrderListItemLayout getConvertView(View convertView) {
        OrderListItemLayout view;
        if (convertView != null && convertView instanceof OrderListItemLayout)
            view = (OrderListItemLayout) convertView;
        else
            view = new OrderListItemLayout(getContext());
        return view;
    }
}
