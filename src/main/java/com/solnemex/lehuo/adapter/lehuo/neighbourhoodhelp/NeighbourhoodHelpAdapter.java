/*
 * Binds NeighbourhoodHelpModel items to NeighbourhoodHelpLayout rows of a ListView, starting from
 * an empty list handed to BaseListAdapter. getView reuses a recycled row only when it already is
 * that layout, sets avatar, name, title and date from the model, and passes the row to
 * doAnimation.
 */
package com.solnemex.lehuo.adapter.lehuo.neighbourhoodhelp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.lehuo.neighbourhoodhelp.NeighbourhoodHelpModel;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighbourhoodHelpLayout;

import java.util.ArrayList;

public class NeighbourhoodHelpAdapter extends BaseListAdapter {
    public NeighbourhoodHelpAdapter(Context con, ListView lv) {
        super(con,new ArrayList<ModelInterface>(),lv);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NeighbourhoodHelpLayout cv = getConvertView(convertView);
        NeighbourhoodHelpModel m = (NeighbourhoodHelpModel) getItem(position);
        cv.setAvatar(m.get_avatar());
        cv.setName(m.get_name());
        cv.setTitle(m.get_title());
       cv.setDate(m.get_date());
        doAnimation(cv,position);
        return cv;
    }

    private NeighbourhoodHelpLayout getConvertView(View convertView) {
        NeighbourhoodHelpLayout v;
        // Null or foreign views fail the instanceof test and are replaced by a new layout built
        // with the adapter's context.
        if (convertView != null && convertView instanceof NeighbourhoodHelpLayout){
            v = (NeighbourhoodHelpLayout)convertView;
        } else {
            v = new NeighbourhoodHelpLayout(getContext());
        }
        return  v;
    }
}
