/*
 * Grid adapter that shows one thumbnail per ImageModel. It starts from an empty model list and
 * turns the base adapter's load animation off. For each cell it reuses or creates a
 * CommunityPropertyReportImageItemLayout and passes the model's thumb to it.
 */
package com.solnemex.lehuo.adapter.propertyservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.view.layout.CommunityPropertyReportImageItemLayout;

import java.util.ArrayList;

public class PrepertyReportImageAdapter extends BaseListAdapter {
    public PrepertyReportImageAdapter(Context context, GridView grid) {
        super(context, new ArrayList<ModelInterface>(),
                grid);
        setLoadAnimation(false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityPropertyReportImageItemLayout view = getConvertView(convertView);
        // Every item in the list must be an ImageModel, or this cast throws ClassCastException.
        ImageModel model = (ImageModel) getItem(position);
        view.setImage(model.getThumb());
        doAnimation(view, position);
        return view;
    }

    private CommunityPropertyReportImageItemLayout getConvertView(View convertView) {
        // A recycled view is reused only when it is this layout type; any other view the grid
        // hands back is ignored and a new layout is built.
        if (convertView instanceof CommunityPropertyReportImageItemLayout && convertView != null)
            return (CommunityPropertyReportImageItemLayout) convertView;
        return new CommunityPropertyReportImageItemLayout(getContext());
    }
}
