/*
 * Multi-select list of communities, each NeighborhoodCommunityModel shown as a recycled row with
 * name, thumbnail and a check mark. The check state lives in the models' selected flag, so
 * getAllChecked recovers the choice by scanning every item rather than tracking positions.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;
import com.solnemex.lehuo.view.layout.neighbourhood.CommunityCheckItemLayout;

import java.util.ArrayList;
import java.util.List;

public class CommunityCheckAdapter extends BaseListAdapter {

    public CommunityCheckAdapter(Context context, ListView listView) {
        super(context, new ArrayList<ModelInterface>(), listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityCheckItemLayout view = getConvertView(convertView);

        NeighborhoodCommunityModel community = (NeighborhoodCommunityModel) getItem(position);

        view.setName(community.getName());
        view.setThumb(community.getImage());
        // A check set only on the view is overwritten by the model's flag the next time this row
        // is bound.
        view.setChecked(community.isSelected());

        doAnimation(view, position);
        return view;
    }

    private CommunityCheckItemLayout getConvertView(View convertView) {
        CommunityCheckItemLayout view;
        if (convertView != null && convertView instanceof CommunityCheckItemLayout)
            view = (CommunityCheckItemLayout) convertView;
        else
            view = new CommunityCheckItemLayout(getContext());
        return view;
    }

    public List<NeighborhoodCommunityModel> getAllChecked() {
        List<NeighborhoodCommunityModel> list = new ArrayList<>();

        // Walks all items in list order; with no items or none selected the result is an empty
        // list, never null.
        int length = getModelCount();
        for (int i = 0; i < length; i++) {
            NeighborhoodCommunityModel communityModel = (NeighborhoodCommunityModel) getItem(i);
            if (communityModel.isSelected())
                list.add(communityModel);
        }
        return list;
    }
}
