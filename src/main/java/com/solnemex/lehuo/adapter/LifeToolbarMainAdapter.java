/*
 * Binds BusinessAreaClassModel items to LifeToolbarMainItemLayout rows. The selected row gets a
 * white background and a yellow title, and every other row gets a selector background with a dark
 * title. The ListView is kept so its header count can be used when comparing a row with the base
 * class's selection.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.lehuo.businessarea.BusinessAreaClassModel;
import com.solnemex.lehuo.view.layout.LifeToolbarMainItemLayout;

import java.util.ArrayList;

public class LifeToolbarMainAdapter extends BaseListAdapter {
    private ListView _listview;

    public LifeToolbarMainAdapter(Context context, ListView listview) {
        super(context, new ArrayList<ModelInterface>(), listview);
        this._listview = listview;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LifeToolbarMainItemLayout view = getConvertView(convertView);
        BusinessAreaClassModel model = (BusinessAreaClassModel) getItem(position);
        // getSelection() is compared with position plus the header count, so the selection counts
        // header rows too: with one header, the item at position 2 is marked when the selection is
        // 3.
        view.setBackgroundType(_listview.getHeaderViewsCount() + position == getSelection() ? R.color.white
                : R.drawable.list_item_life_toolbar_main_background_selector);
        view.setTitleColor(_listview.getHeaderViewsCount() + position == getSelection()
                ? getContext().getResources().getColor(R.color.main_yellow)
                : getContext().getResources().getColor(R.color.dark_general));
        view.setTitle(model.getName());
        view.setIcon(model.getIcon());

        // animation
        doAnimation(view, position);

        return view;
    }

    private LifeToolbarMainItemLayout getConvertView(View convertView) {
        // A recycled view is reused only when it is already this row layout; anything else is
        // replaced by a new row built from the adapter's context.
        return convertView != null && convertView instanceof LifeToolbarMainItemLayout ? (LifeToolbarMainItemLayout) convertView
                : new LifeToolbarMainItemLayout(getContext());
    }
}
