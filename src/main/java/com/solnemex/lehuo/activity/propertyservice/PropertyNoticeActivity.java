/*
 * Shows the list of property notices. On open it clears pending property notices in both AppPush
 * and AppNotification. It then builds a RefreshListArchon around the listView with a
 * PropertyNoticeAdapter and starts the first load. Every later load the archon asks for comes back
 * through loadData, which hands it a new task.
 */
package com.solnemex.lehuo.activity.propertyservice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.propertyservice.PropertyNoticeAdapter;
import com.solnemex.lehuo.application.AppNotification;
import com.solnemex.lehuo.application.AppPush;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.propertyservice.PropertyNoticesAsyncTask;

public class PropertyNoticeActivity extends NavigationActivity {

    private PropertyNoticeAdapter _adapter;
    private RefreshListArchon _listArchon;
    ImageButton im_titlebar_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_property_notice);

        // Both stores are cleared as soon as the screen opens, before and regardless of the result
        // of the load that follows.
        AppPush.clearPropertyNotice();
        AppNotification.clearPropertyNotice();

        initView();
        loadData();

        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        _listArchon = new RefreshListArchon(this, R.id.listView);
        // Set before the first load, so the list starts in the refreshing state while that load
        // runs.
        _listArchon.setRefreshing(true);
        _listArchon.getListView().setDividerHeight(0);
        _listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {

            @Override
            public void onLoadData() {
                loadData();
            }
        });
        _adapter = new PropertyNoticeAdapter(this, _listArchon.getListView());
        _listArchon.setAdapter(_adapter);
    }

    private void loadData() {
        // Each load creates a new task from the number of notices the adapter already holds, e.g.
        // 0 on the first load, and runs it through the archon.
        _listArchon.setAsyncTask(new PropertyNoticesAsyncTask(_listArchon.getAdapter().getModelCount()));
        _listArchon.executeAsyncTask();
    }
}
