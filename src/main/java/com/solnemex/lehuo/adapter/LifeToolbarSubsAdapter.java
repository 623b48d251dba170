/*
 * Fills LifeToolbarSubsItemLayout rows with the name of each BusinessAreaClassModel held by the
 * base list adapter. Recycled rows are reused where possible, and each row is passed with its
 * position to the base class's doAnimation.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.lehuo.businessarea.BusinessAreaClassModel;
import com.solnemex.lehuo.view.layout.LifeToolbarSubsItemLayout;

import java.util.ArrayList;

public class LifeToolbarSubsAdapter extends BaseListAdapter {
    private ListView _listview;

    public LifeToolbarSubsAdapter(Context context, ListView listview) {
        super(context, new ArrayList<ModelInterface>(), listview);
        this._listview = listview;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LifeToolbarSubsItemLayout view = getConvertView(convertView);
        // Items must be BusinessAreaClassModel instances; any other ModelInterface in the list
        // makes this cast throw ClassCastException.
        BusinessAreaClassModel model = (BusinessAreaClassModel) getItem(position);
        view.setTitle(model.getName());

        // animation
        doAnimation(view, position);

        return view;
    }

    private LifeToolbarSubsItemLayout getConvertView(View convertView) {
        // Only a view that is already this row type is reused; otherwise a new row is built from
        // the adapter's context.
        return convertView != null && convertView instanceof LifeToolbarSubsItemLayout ? (LifeToolbarSubsItemLayout) convertView
                : new LifeToolbarSubsItemLayout(getContext());
    }
}
