/*
 * Renders property notices as a list, one CommunityPropertyNoticeItemLayout per
 * PropertyNoticeModel. getView fills type, title and content, and getDate splits the model's date
 * into a month header and a day. Only one model per year-month gets the header. That owner is
 * recorded in _monthArray, which clear() and dispose() reset along with the base list.
 */
package com.solnemex.lehuo.adapter.propertyservice;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.propertyservice.PropertyNoticeModel;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.view.layout.CommunityPropertyNoticeItemLayout;

import java.util.ArrayList;

public class PropertyNoticeAdapter extends BaseListAdapter {
    /**
     * Maps a yyyyMM int key to the model that owns that month's header, compared by reference in
     * getDate.
     */
    private SparseArray<ModelInterface> _monthArray = new SparseArray<ModelInterface>();

    public PropertyNoticeAdapter(Context context, ListView list) {
        super(context, new ArrayList<ModelInterface>(), list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityPropertyNoticeItemLayout view = getConvertView(convertView);
        PropertyNoticeModel model = (PropertyNoticeModel) getItem(position);
        // Index 0 is the month header text or null, index 1 is the day.
        String[] dataArray = getDate(model);
        view.setMonthVisible(dataArray[0] != null);
        view.setMonth(dataArray[0]);
        view.setDay(dataArray[1]);
        view.setType(model.getType());
        view.setContent(model.getTitle(), model.getContent());
        doAnimation(view, position);
        return view;
    }

    private CommunityPropertyNoticeItemLayout getConvertView(View convertView) {
        if (convertView instanceof CommunityPropertyNoticeItemLayout && convertView != null)
            return (CommunityPropertyNoticeItemLayout) convertView;
        return new CommunityPropertyNoticeItemLayout(getContext());
    }

    /**
     * The first model passed in for a given year-month becomes that month's owner. This follows
     * getView call order, not list order. Only the owner gets a header string; every later model
     * of the same month gets null.
     */
    private String[] getDate(PropertyNoticeModel model) {
        String[] result = new String[2];
        // The first space-separated token must have at least three '-' separated parts, or
        // indexing below throws.
        String[] dateArray = model.getDate().split(" ")[0].split("-");
        // The year and month texts are concatenated before parsing, so a four-digit year and a
        // two-digit month give a six-digit key. Non-digit text throws NumberFormatException.
        int key = Integer.valueOf(dateArray[0].concat(dateArray[1]));
        if (_monthArray.indexOfKey(key) <= -1) {
            _monthArray.put(key, model);
        }
        // Reference equality, so a different instance with equal content never shows the header.
        if (_monthArray.get(key) == model) {
            result[0] = String.format("%1$s %2$s", dateArray[0], FormatUtils.convertMonthToChinese(dateArray[1]));
        } else {
            result[0] = null;
        }
        result[1] = dateArray[2];
        return result;
    }

    @Override
    public void clear() {
        super.clear();
        // Reset together with the list, so month ownership is recomputed for the new items.
        _monthArray.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        _monthArray.clear();
        // After dispose the map is null, so the adapter must not be used again.
        _monthArray = null;
    }
}
