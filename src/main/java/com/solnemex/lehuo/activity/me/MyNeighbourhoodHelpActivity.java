/*
 * Lists neighbourhood help entries in a refreshable list, with one async task per page load and a
 * tap on an item opening its detail screen. onCreate builds the list and menu before the first
 * load. Every load, whether first, from the list's load callback or from a refresh after a
 * returned result, goes through loadData with the current search key. A result code of 1 replaces
 * that key before refreshing, while RESULT_OK only refreshes. The title bar's left button closes
 * the screen and the more button toggles a menu.
 */
package com.solnemex.lehuo.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp.NeighbourhoodHelpDetailActivity;
import com.solnemex.lehuo.adapter.lehuo.neighbourhoodhelp.NeighbourhoodHelpAdapter;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.neighborhood.NeighbourhoodHelpMenuArchon;
import com.solnemex.lehuo.asynctask.me.MyNeighbourhoodHelpAsyncTask;
import com.solnemex.lehuo.model.lehuo.neighbourhoodhelp.NeighbourhoodHelpModel;
import com.solnemex.lehuo.utils.ApplicationUtils;

public class MyNeighbourhoodHelpActivity extends NavigationActivity {

    private RefreshListArchon _listArchon;

    private NeighbourhoodHelpAdapter _adapter;

    /**
     * Search key handed to each load, set by each search result.
     */
    private String SearchStr = "";

    // 导航栏左按钮
    ImageButton im_titlebar_left;
    TextView textNavigationTitle;

    NeighbourhoodHelpMenuArchon _menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_neighbourhoodhelp);

        // initView must run before loadData, which reads _listArchon's adapter for the model
        // count; swapping them would dereference a null _listArchon.
        initView();
        initMenu();
        loadData();

        textNavigationTitle = (TextView) findViewById(R.id.tv_titlebar);
        textNavigationTitle.setText("我的邻里互助");
        //导航栏左按钮
        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyNeighbourhoodHelpActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode, not requestCode, so any child that returns 1 or RESULT_OK
        // triggers a refresh; other codes, such as RESULT_CANCELED, do nothing.
        switch (resultCode) {
            case 1:
                // The key stays for later loads.
                SearchStr = data.getStringExtra("searchKey");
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
                // Each load request from the list rebuilds the task, so it picks up the current
                // adapter count and SearchStr.
                loadData();
            }
        });
        _listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NeighbourhoodHelpModel model = (NeighbourhoodHelpModel) _listArchon.getItem(position);
                // getItem can give null for a position, so the tap is ignored in that case.
                if (model != null) {
                    Intent intent = new Intent(MyNeighbourhoodHelpActivity.this,
                            NeighbourhoodHelpDetailActivity.class);
                    // The detail screen gets the entry id and its owner's id; when it returns
                    // RESULT_OK, onActivityResult reloads the list.
                    intent.putExtra("neighbourhoodHelpId", model.get_id());
                    intent.putExtra("userId", model.get_userId());
                    startActivityForResult(intent, 0);
                }
            }
        });
        _adapter = new NeighbourhoodHelpAdapter(this, _listArchon.getListView());
        _listArchon.setAdapter(_adapter);
    }

    private void loadData() {
        // The first argument is the number of models already held, so with 20 loaded the next task
        // gets 20; the 1 is fixed for every load.
        _listArchon
                .setAsyncTask(new MyNeighbourhoodHelpAsyncTask(_listArchon.getAdapter()
                        .getModelCount(), 1, SearchStr));
        _listArchon.executeAsyncTask();
    }

    private void initMenu() {
        _menu = new NeighbourhoodHelpMenuArchon(this);

        // 右上角
        getNavigation().setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _menu.toggle();
            }
        });
    }

    /**
     * Login is checked before profile completion, so a user who is neither logged in nor improved
     * is sent only to login, and the intent starts only when both required checks pass.
     */
    private void openActivity(boolean needLogin, boolean needImprove, Intent intent) {
        if (needLogin && !AppUser.hasLogin()) {
            ApplicationUtils.openLoginActivity(MyNeighbourhoodHelpActivity.this);
        } else if (needImprove && !AppUser.hasImproved()) {
            ApplicationUtils.openImproveActivity(MyNeighbourhoodHelpActivity.this);
        } else {
            startActivity(intent);
        }
    }

}
