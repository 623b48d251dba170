/*
 * Lists the user's own neighbourhood topics inside a tab, using a pull-to-refresh list layout.
 * onCreate creates a NeighbourhoodTopicArchon, hands it a factory for its load tasks and starts
 * the first load. onResume re-syncs the archon with its data pool on each return.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.os.Bundle;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.TabViewActivity;
import com.solnemex.lehuo.archon.neighborhood.NeighbourhoodTopicArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.QuanZi_TopicAsyncTask;

public class NeighbourhoodTopicMineActivity extends TabViewActivity {

    private NeighbourhoodTopicArchon _topicArchon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.list_pull_refresh);
        initView();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (_topicArchon != null) {
            _topicArchon.syncDataPool();
        }
    }

    private void initView() {
        _topicArchon = new NeighbourhoodTopicArchon(this);
        _topicArchon.setOnExecuteAsyncTaskListener(new NeighbourhoodTopicArchon.OnExecuteAsyncTaskListener() {
            public NetworkAsyncTask getAsyncTask() {
                // Each load gets a new task built from the adapter's current topic count, e.g. 0
                // at first, and the kind "my".
                return new QuanZi_TopicAsyncTask(_topicArchon.getAdapter().getModelCount(), "my");
            }
        });
    }

    private void loadData() {
        _topicArchon.loadData();
    }
}
