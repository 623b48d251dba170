/*
 * Binds FreeWifiPointsModel items to FreeWifiListItemLayout rows of a ListView, starting from an
 * empty list handed to BaseListAdapter. getView reuses a recycled row only when it already is that
 * layout, sets name, address and the enabled state through setIv, then passes the row to
 * doAnimation.
 */
package com.solnemex.lehuo.adapter.lehuo.freewifi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.lehuo.freewifi.FreeWifiPointsModel;
import com.solnemex.lehuo.view.layout.FreeWifiListItemLayout;

import java.util.ArrayList;

public class FreeWifiListAdapter extends BaseListAdapter {


    public FreeWifiListAdapter(Context con, ListView lv) {
        super(con, new ArrayList<ModelInterface>(), lv);
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        FreeWifiListItemLayout cv = getConvertView(convertView);
        FreeWifiPointsModel m = (FreeWifiPointsModel)getItem(position);
        cv.setName(m.getName());
        cv.setAddress(m.get_address());
        cv.setIv(m.is_Enabled());
        doAnimation(cv, position);
        return cv;
    }

    private FreeWifiListItemLayout getConvertView(View convertView) {
        FreeWifiListItemLayout v;
        // A null convertView fails instanceof too, so both it and a view of another type get a new
        // layout built with the adapter's context.
        if (convertView != null && convertView instanceof FreeWifiListItemLayout) {
            v = (FreeWifiListItemLayout) convertView;
        } else {
            v = new FreeWifiListItemLayout(getContext());
        }
        return v;
    }
}
