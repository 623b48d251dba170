/*
 * List adapter for property repair reports, one CommunityPropertyReportItemLayout per
 * PropertyReportModel. Each row gets date, description, images, state, rating and logs. The month
 * header follows the same first-owner rule as the notice list, held in _monthArray. Three
 * listeners set through the setters are handed to each row with its position. The two update
 * methods change matching models in place and redraw the list.
 */
package com.solnemex.lehuo.adapter.propertyservice;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.propertyservice.PropertyReportModel;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.view.layout.CommunityPropertyReportItemLayout;

import java.util.ArrayList;
import java.util.List;

public class PropertySearchAdapter extends BaseListAdapter {
    /**
     * Keyed by yyyyMM; holds the model instance that shows that month's header.
     */
    private SparseArray<ModelInterface> _monthArray = new SparseArray<ModelInterface>();
    private OnRateClickListener _rateClickListener;
    private OnUndoClickListener _UndoClickListener;
    private OnImageClickListener _imageClickListener;

    public PropertySearchAdapter(Context context, ListView list) {
        super(context, new ArrayList<ModelInterface>(), list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityPropertyReportItemLayout view = getConvertView(convertView);
        PropertyReportModel model = (PropertyReportModel) getItem(position);
        // Index 0 is null unless this model owns its month's header.
        String[] dateArray = getDate(model);
        view.setMonthVisible(dateArray[0] != null);
        view.setMonth(dateArray[0]);
        view.setDay(dateArray[1]);
        view.setContent(model.getDescription());
        view.setTime(model.getDate());
        // The image listener and position are passed on each bind, so a listener set later reaches
        // a row the next time it is bound.
        view.setImages(model.getImages(), _imageClickListener, position);
        // State, rated flag and both click listeners go to the row together; the listeners receive
        // this adapter position.
        view.setState(model.getState(), model.getRated(), _rateClickListener, _UndoClickListener, position);
        view.setLogs(model.getLogs());
        doAnimation(view, position);
        return view;
    }

    private CommunityPropertyReportItemLayout getConvertView(View convertView) {
        if (convertView instanceof CommunityPropertyReportItemLayout && convertView != null)
            return (CommunityPropertyReportItemLayout) convertView;
        return new CommunityPropertyReportItemLayout(getContext());
    }

    //获取item的时间，并判断是否为该月的第一项
    private String[] getDate(PropertyReportModel model) {
        String[] result = new String[2];
        // The date's first token is split on '-' into year, month and day texts; fewer than three
        // parts makes the indexing below throw.
        String[] dateArray = model.getDate().split(" ")[0].split("-");
        int key = Integer.valueOf(dateArray[0].concat(dateArray[1]));  //拼接年和月得到key
        if (_monthArray.indexOfKey(key) <= -1) {
            _monthArray.put(key, model);
        }
        // Compared by reference, so only the exact instance stored first for the key gets the
        // header text.
        if (_monthArray.get(key) == model) {
            result[0] = String.format("%1$s %2$s", dateArray[0], FormatUtils.convertMonthToChinese(dateArray[1]));
        } else {
            result[0] = null;
        }
        // Day text is used as given, without parsing.
        result[1] = dateArray[2];
        return result;
    }

    //更新对应id的评价状态：已评价为1，否则为0
    public void updateRateState(long id, boolean hasRate) {
        // Scans every model rather than stopping at the first match, so each report with the id is
        // updated. notifyDataSetChanged runs once per match.
        int length = getModelCount();

        for (int i = 0; i < length; i++) {
            // Assumes every item is a PropertyReportModel; another type throws ClassCastException.
            PropertyReportModel report = (PropertyReportModel) getItem(i);

            if (report != null) {
                if (report.getId() == id) {
                    report.setRated(hasRate ? 1 : 0);
                    notifyDataSetChanged();
                }
            }
        }
    }

    //更新对应id的状态：撤销为3，否则为0
    public void updateUndoState(long id, boolean Undo) {
        // Same full scan as updateRateState; every report with the id gets its state set.
        int length = getModelCount();
        for (int i = 0; i < length; i++) {
            PropertyReportModel report = (PropertyReportModel) getItem(i);
            if (report != null) {
                if (report.getId() == id) {
                    report.setState(Undo ? 3 : 0);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Month ownership is dropped with the items so a reload starts fresh.
        _monthArray.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        _monthArray.clear();
        // Nulled after dispose; getView or clear afterwards would throw NullPointerException.
        _monthArray = null;
    }

    /**
     * Stored only; each row receives it on its next getView.
     */
    public void setOnRateClickListener(OnRateClickListener listener) {
        _rateClickListener = listener;
    }

    public void setOnUndoClickListener(OnUndoClickListener listener) {
        _UndoClickListener = listener;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        _imageClickListener = listener;
    }

    /**
     * The position passed to onClick is the adapter position given to the row in getView.
     */
    public interface OnRateClickListener {
        void onClick(View view, int position);
    }

    public interface OnUndoClickListener {
        void onClick(View view, int position);
    }

    public interface OnImageClickListener {
        /**
         * Receives the row's view, an image list, an index and a count, as passed by the row
         * layout that got this listener with model.getImages().
         */
        void onClick(View view, List<ImageModel> images, int index, int count);
    }
}
