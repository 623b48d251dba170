/*
 * Binds a pull-to-refresh list, taken from the activity's listView, to the neighborhood post logic
 * of the superclass. The list's load callback calls loadData, which creates the adapter on first
 * use and then runs the network task that the registered listener supplies. Post adapters set here
 * go to both the superclass and the list.
 */
package com.solnemex.lehuo.archon.neighborhood;

import android.app.Activity;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;

public class NeighborhoodPostListArchon extends NeighborhoodPostsArchon {

    /**
     * Created in the constructor by initList; every other method uses it.
     */
    private RefreshListArchon listArchon;

    public NeighborhoodPostListArchon(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        initList();
    }

    @Override
    protected void onPrepareComment(int adapterPosition) {
        // Passes the list's adapter selection as the row and adapterPosition as the top offset.
        listArchon.setSelectionFromTop(
                listArchon.getAdapterSelection(), adapterPosition
        );
    }

    @Override
    protected void onPostDeleted() {
        // Once the last post is removed, the empty list is handed back to prepare.
        if (getAdapter().getModelCount() <= 0) {
            listArchon.prepare();
        }
    }

    private void initList() {
        listArchon = new RefreshListArchon(
                getActivity(), R.id.listView
        );
        // Loads the list starts go through loadData, so they share the adapter and task path.
        listArchon.setOnLoadDataListener(
                new RefreshListArchon.OnLoadDataListener() {

                    @Override
                    public void onLoadData() {
                        NeighborhoodPostListArchon.this.loadData();
                    }
                }
        );
        listArchon.setRefreshing(true);
    }

    @Override
    public BaseNeighborhoodPostAdapter setAdapter(BaseNeighborhoodPostAdapter adapter) {
        super.setAdapter(adapter);
        listArchon.setAdapter(adapter);
        return adapter;
    }

    protected void initAdapter() {
        // The adapter is built only once; later loads reuse it.
        if (getAdapter() == null) {
            listArchon.setAdapter(setAdapter(new BaseNeighborhoodPostAdapter(getActivity(), listArchon.getListView())));
        }
    }

    public void loadData() {
        initAdapter();

        // execute async task
        if (_executeAsyncTaskListener != null) {
            listArchon.setAsyncTask(_executeAsyncTaskListener.getAsyncTask());
            listArchon.executeAsyncTask();
        }
    }

    public void refresh() {
        listArchon.manualRefresh();
    }

    public void clear() {
        listArchon.clear();
    }

    public RefreshListArchon getList() {
        return listArchon;
    }

    // interface : OnExecuteAsyncTaskListener

    private OnExecuteAsyncTaskListener _executeAsyncTaskListener;

    /**
     * Supplies the task that fetches the posts, asked for on each load.
     */
    public interface OnExecuteAsyncTaskListener {
        public NetworkAsyncTask getAsyncTask();
    }

    public void setOnExecuteAsyncTaskListener(OnExecuteAsyncTaskListener listener) {
        _executeAsyncTaskListener = listener;
    }
}
