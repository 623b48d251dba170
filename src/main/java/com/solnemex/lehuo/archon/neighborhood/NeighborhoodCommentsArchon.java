/*
 * Shows a pull-to-refresh list of neighbourhood comments through a RefreshListArchon bound to
 * R.id.listView and a NeighbourhoodCommentAdapter. Loading is delegated: each load asks the
 * OnExecuteAsyncTaskListener for a network task, gives it to the list archon and runs it, so
 * nothing loads until a listener is set. Tapping a row opens the comment detail screen with that
 * row's post id. Tapping a person opens that user's screen with the user id.
 */
package com.solnemex.lehuo.archon.neighborhood;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCommentDetailActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodPersonActivity;
import com.solnemex.lehuo.adapter.neighborhood.NeighbourhoodCommentAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommentModel;

public class NeighborhoodCommentsArchon {
    private Activity _activity;
    private RefreshListArchon _listArchon;
    private OnExecuteAsyncTaskListener _executeAsyncTaskListener;

    private NeighbourhoodCommentAdapter _adapter;

    public interface OnExecuteAsyncTaskListener {
        NetworkAsyncTask getAsyncTask();
    }

    public NeighborhoodCommentsArchon(Activity activity) {
        this._activity = activity;
        initView();
    }

    private void initView() {
        initList();
    }

    private void initList() {
        _listArchon = new RefreshListArchon(_activity, R.id.listView);
        _listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
            @Override
            public void onLoadData() {
                loadData();
            }
        });
        _listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions that the list archon does not report as list items are ignored, so the
                // cast to NeighborhoodCommentModel only runs on model rows.
                if (_listArchon.isListViewItem(position)) {
                    NeighborhoodCommentModel item = (NeighborhoodCommentModel) _listArchon.getItem(position);
                    _activity.startActivity(new Intent(_activity,
                            NeighbourhoodCommentDetailActivity.class).putExtra("EXTRA_ID",
                            item.getPostId()));
                }
            }
        });
        _listArchon.setRefreshing(true);

        _adapter = new NeighbourhoodCommentAdapter(_activity, _listArchon.getListView());
        _adapter.setOnPersonClickListener(new NeighbourhoodCommentAdapter.OnPersonClickListener() {
            @Override
            public void onClick(NeighborhoodCommentModel model) {
                _activity.startActivity(new Intent(_activity,
                        NeighbourhoodPersonActivity.class).putExtra("EXTRA_ID",
                        model.getUserId()));
            }
        });

        _listArchon.setAdapter(_adapter);
    }

    /**
     * The task is fetched from the listener on every call and replaces the list archon's previous
     * task before it runs. Without a listener the call does nothing.
     */
    public void loadData() {
        if (_executeAsyncTaskListener != null) {
            _listArchon.setAsyncTask(_executeAsyncTaskListener.getAsyncTask());
            _listArchon.executeAsyncTask();
        }
    }

    public void refresh() {
        _listArchon.manualRefresh();
    }

    /**
     * The count comes from the models the adapter holds.
     */
    public int getCount() {
        return _adapter.getModelCount();
    }

    public RefreshListArchon getListView() {
        return _listArchon;
    }

    public void setOnExecuteAsyncTaskListener(OnExecuteAsyncTaskListener listener) {
        this._executeAsyncTaskListener = listener;
    }
}
