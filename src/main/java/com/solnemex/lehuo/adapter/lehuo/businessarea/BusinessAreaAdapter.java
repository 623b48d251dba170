/*
 * Binds BusinessAreaModel items to LifeMerchantItemLayout rows of a ListView, starting from an
 * empty list handed to BaseListAdapter. getView reuses a recycled row when it has the right type,
 * fills in name, a labelled phone line, tags, thumbnail and distance, then passes the row to
 * doAnimation. The _showDistance flag, changed through setShowDistance, is read on every bind, so
 * a change reaches each row the next time it is bound.
 */
package com.solnemex.lehuo.adapter.lehuo.businessarea;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.lehuo.businessarea.BusinessAreaModel;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.view.layout.LifeMerchantItemLayout;

import java.util.ArrayList;

public class BusinessAreaAdapter extends BaseListAdapter {
    /**
     * True by default, so distance shows until setShowDistance(false) is called.
     */
    private boolean _showDistance = true;

    public BusinessAreaAdapter(Context con, ListView lv) {
        super(con, new ArrayList<ModelInterface>(), lv);
    }


    public void setShowDistance(boolean showDistance) {
        _showDistance = showDistance;
    }

    public boolean isShowDistance() {
        return _showDistance;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LifeMerchantItemLayout cv = getConvertView(convertView);
        BusinessAreaModel m = (BusinessAreaModel) getItem(position);

        cv.setAnimationCacheEnabled(false);

        cv.setName(m.getName());
        cv.setPhone(String.format("电话：%1$s", m.getPhone()));
        cv.setTags(m.getTagString());
        cv.setThumb(m.getThumb());

        if (_showDistance) {
            // The cast to int truncates the distance before FormatUtils turns it into text.
            cv.setDistance(FormatUtils.convertDistanceFromInteger((int) m.getDistance()));
        } else {
            // Set to null rather than skipped, so a recycled row does not keep an earlier item's
            // distance.
            cv.setDistance(null);
        }

        doAnimation(cv, position);

        return cv;
    }

    private LifeMerchantItemLayout getConvertView(View convertView) {
        LifeMerchantItemLayout v;
        // A null convertView fails instanceof as well, so both it and a view of another type lead
        // to a new layout.
        if (convertView != null && convertView instanceof LifeMerchantItemLayout) {
            v = (LifeMerchantItemLayout) convertView;
        } else {
            v = new LifeMerchantItemLayout(getContext());
        }
        return v;
    }
}
