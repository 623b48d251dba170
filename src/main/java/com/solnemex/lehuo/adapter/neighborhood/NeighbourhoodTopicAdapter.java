/*
 * Shows topics as rows of title text. It inflates item_topic anew on every call instead of reusing
 * convertView, then sets the title from the QuanZi_Topic at that position.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.DataPoolModel;
import com.solnemex.lehuo.model.neighborhood.QuanZi_Topic;

import java.util.ArrayList;

public class NeighbourhoodTopicAdapter extends BaseListAdapter {
    public NeighbourhoodTopicAdapter(Context context, ListView list) {
        super(context, new ArrayList<>(), list);
    }

    /**
     * Returns the same object as getItem cast to DataPoolModel; an item that is not a pool model
     * throws ClassCastException.
     */
    public DataPoolModel getPoolItem(int position) {
        return (DataPoolModel) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because the view is inflated without a parent, the layout parameters of the layout's
        // root are not applied.
        View view = inflater.inflate(R.layout.item_topic, null, false);
        final QuanZi_Topic model = (QuanZi_Topic) getItem(position);
        TextView topicTitle = (TextView) view.findViewById(R.id.topic_title);
        topicTitle.setText(model.getTopic_title());
        doAnimation(view, position);
        return view;
    }
}
