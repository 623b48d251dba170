/*
 * Lists real stores by name, phone and address. It inflates a new item view on each call and reads
 * each row's RealStoreModel from the base list adapter.
 */
package com.solnemex.lehuo.adapter.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.address.RealStoreModel;

import java.util.ArrayList;

public class AddressRealStoreAdapter extends BaseListAdapter {
    public AddressRealStoreAdapter(Context context, AbsListView listview) {
        // The diamond makes the starting list an empty ArrayList whose element type is inferred
        // from the base constructor's parameter.
        super(context, new ArrayList<>(), listview);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflate = View.inflate(getContext(), R.layout.item_address_real_srore, null);
        TextView item_real_store_name = (TextView) inflate.findViewById(R.id.item_real_store_name);
        TextView item_real_store_tel = (TextView) inflate.findViewById(R.id.item_real_store_tel);
        TextView item_real_store_address = (TextView) inflate.findViewById(R.id.item_real_store_address);

        // Items must be RealStoreModel instances for this cast. Unlike the other list adapters
        // here, no doAnimation call is made on the row.
        RealStoreModel model = (RealStoreModel) getItem(position);
        item_real_store_name.setText(model.getName());
        item_real_store_tel.setText(model.getTel());
        item_real_store_address.setText(model.getAddress());

        return inflate;
    }
}
