/*
 * Shows topic history rows from a database cursor: newView builds a TopicHistoryItemLayout and
 * bindView writes the name from column 1. get turns the row at a position into a
 * NeighborhoodTopicModel with the id from column 0 and the name from column 1, so both methods
 * rely on that column order. count and delete go straight to the topic table through AppDatabase.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.solnemex.lehuo.adapter.base.BaseCursorAdapter;
import com.solnemex.lehuo.application.AppDatabase;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodTopicModel;
import com.solnemex.lehuo.view.layout.TopicHistoryItemLayout;

public class NeighbourhoodTopicHistoryAdapter extends BaseCursorAdapter {
    private Context _context;

    public NeighbourhoodTopicHistoryAdapter(Context context, Cursor c) {
        super(context, c, true);

        init(context);
    }

    private void init(Context context) {
        _context = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        TopicHistoryItemLayout layoutItem = new TopicHistoryItemLayout(context);

        return layoutItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TopicHistoryItemLayout layoutItem = (TopicHistoryItemLayout) view;
        layoutItem.setName(cursor.getString(1));
    }

    @Override
    public ModelInterface get(int position) {
        NeighborhoodTopicModel model = null;

        // If reading the cursor throws, the exception is dropped and no model is returned.
        try {
            model = new NeighborhoodTopicModel();

            // A cursor adapter's getItem returns the cursor moved to that position, so the reads
            // below come from that row.
            Cursor cursor = (Cursor) getItem(position);
            model.setID(cursor.getInt(0));
            model.setName(cursor.getString(1));
        } catch (Exception e) {
            model = null;
        }

        return model;
    }


    /**
     * The stored context must be an Activity, or the cast throws ClassCastException.
     */
    protected long count() {
        return AppDatabase.getTopic().count((Activity) _context);
    }

    protected boolean delete(int dbid) {
        return AppDatabase.getTopic().delete(dbid);
    }
}
