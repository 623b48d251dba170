/*
 * Lists second-hand deal entries in a refreshable list, with each page loaded by an async task
 * given the held model count, a type filter and a search key. onCreate sets the title and builds
 * the list and menu before the first load. A result code of 1 replaces both key and type before
 * refreshing, while RESULT_OK only refreshes. The more button toggles a menu and the left button
 * closes the screen.
 */
package com.solnemex.lehuo.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.lehuo.secondhanddeals.SecondHandDealslistAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.SecondHandDealslistArchon;
import com.solnemex.lehuo.asynctask.MySecondHandDealslistAsyncTask;

public class MySecondHandDealslist extends NavigationActivity {

    private RefreshListArchon _listArchon;

    private SecondHandDealslistAdapter _adapter;

    // 导航栏左按钮
    ImageButton im_titlebar_left;

    TextView textNavigationTitle;

    SecondHandDealslistArchon _menu;

    /**
     * Search key for each load; empty until a result with code 1 sets it.
     */
    String searchKey = "";
    /**
     * Type filter passed to each load, set by each search result.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_second_hand_deals);

        textNavigationTitle = (TextView) findViewById(R.id.tv_titlebar);
        textNavigationTitle.setText("我的闲置交易");

        // initView must come first, since loadData reads the adapter that it attaches to
        // _listArchon.
        initView();
        initMenu();
        loadData();

        //导航栏左按钮
        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Keyed on resultCode, so any child returning 1 or RESULT_OK refreshes the list and other
        // codes are ignored.
        switch (resultCode) {
            case 1:
                // getStringExtra gives null when the extra is absent, so searchKey can become null
                // here, whereas type falls back to 0.
                searchKey = data.getStringExtra("searchKey");
                // type, like the key, stays for later page loads.
                type = data.getIntExtra("type", 0);
                _listArchon.manualRefresh();
                break;
            case RESULT_OK:
                _listArchon.manualRefresh();
                break;
        }
    }

    private void initView() {
        _listArchon = new RefreshListArchon(this, R.id.listView);
        _listArchon.setRefreshing(true);
        _listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
            @Override
            public void onLoadData() {
                // Each load request from the list runs loadData again, so paging uses the latest
                // count, type and key.
                loadData();
            }
        });
        _adapter = new SecondHandDealslistAdapter(this, _listArchon.getListView());
        _listArchon.setAdapter(_adapter);
    }

    /**
     * For example, with 10 deals held and type 2, the task is built with 10, 2 and the current
     * searchKey.
     */
    private void loadData() {
        // Each load gets the count of models already held plus the current type and key.
        _listArchon.setAsyncTask(new MySecondHandDealslistAsyncTask(_listArchon.getAdapter().getModelCount(), type, searchKey));
        _listArchon.executeAsyncTask();
    }

    private void initMenu() {
        _menu = new SecondHandDealslistArchon(this);

        // The navigation's more button only toggles the menu built just above; the menu itself is
        // not read anywhere else here.
        getNavigation().setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _menu.toggle();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
