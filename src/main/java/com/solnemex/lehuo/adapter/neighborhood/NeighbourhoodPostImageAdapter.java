/*
 * Fills a grid with thumbnail tiles, one for each ImageModel, reusing a recycled tile view when it
 * is the right type. Load animation is switched off at construction.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighborhoodPostImageItemLayout;

import java.util.ArrayList;

public class NeighbourhoodPostImageAdapter extends BaseListAdapter {
    public NeighbourhoodPostImageAdapter(Context context, GridView grid) {
        super(context, new ArrayList<>(), grid);
        setLoadAnimation(false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NeighborhoodPostImageItemLayout layoutItem = getConvertView(convertView);

        ImageModel model = (ImageModel) getItem(position);

        layoutItem.setImage(model.getThumb());

        doAnimation(layoutItem, position);

        return layoutItem;
    }

    /**
     * A null or foreign recycled view gets a new tile layout; otherwise the view is reused.
     */
    private NeighborhoodPostImageItemLayout getConvertView(View convertView) {
        if (convertView == null || !(convertView instanceof NeighborhoodPostImageItemLayout))
            return new NeighborhoodPostImageItemLayout(getContext());
        else
            return (NeighborhoodPostImageItemLayout) convertView;
    }
}
