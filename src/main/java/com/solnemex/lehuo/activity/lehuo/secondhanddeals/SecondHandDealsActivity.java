/*
 * Shows a refreshable list of second-hand deals, filtered by a type and a search key.
 * RefreshListArchon owns the list view and calls loadData whenever it needs data; loadData builds
 * SecondHandDealslistAsyncTask from the adapter's model count and the current filter. Results from
 * other screens and the EventBus RemoveEventBusType event both call manualRefresh, and a search
 * result replaces the filter first. The navigation bar's more button toggles the
 * SecondHandDealslistArchon menu, and EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.solnemex.lehuo.activity.lehuo.secondhanddeals;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.lehuo.secondhanddeals.SecondHandDealslistAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.SecondHandDealslistArchon;
import com.solnemex.lehuo.asynctask.lehuo.secondhanddeals.SecondHandDealslistAsyncTask;
import com.solnemex.lehuo.eventbus.RemoveEventBusType;

import de.greenrobot.event.EventBus;

public class SecondHandDealsActivity extends NavigationActivity {

    /**
     * Owns the list view and adapter, and its load listener calls back into loadData.
     */
    private RefreshListArchon _listArchon;
    private SecondHandDealslistAdapter _adapter;
    private SecondHandDealslistArchon _menu;

    /**
     * Filter for the list loads, set by each search result.
     */
    String searchKey = "";
    /**
     * Also the fallback when a search result intent carries no type extra.
     */
    int type = 0;

    private ImageButton im_titlebar_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before the base class's onCreate applies the layout.
        immerTitle();

        super.onCreate(savedInstanceState, R.layout.activity_second_hand_deals);
        // Registered after the layout is in place so onEvent can reach _listArchon; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        initView();
        initMenu();
        // First load, run directly once initView has created _listArchon and its adapter.
        loadData();

        im_titlebar_left=(ImageButton)findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. RESULT_OK means a plain refresh; 1 carries
        // search results.
        switch (resultCode) {
            case RESULT_OK:
                _listArchon.manualRefresh();
                break;
            case 1:
                // search result: refresh with the given filter, which stays for later loads
                searchKey = data.getStringExtra("searchKey");
                type = data.getIntExtra("type", 0);
                _listArchon.manualRefresh();
            default:
                break;
        }
    }

    private void initView() {
        _listArchon = new RefreshListArchon(this, R.id.listView);
        _listArchon.setRefreshing(true);
        _listArchon
                .setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
                    // Every later load uses the filter as it stands when the archon asks for data.
                    @Override
                    public void onLoadData() {
                        loadData();
                    }
                });

        _adapter = new SecondHandDealslistAdapter(this, _listArchon.getListView());
        _listArchon.setAdapter(_adapter);
    }

    private void loadData() {
        // The first argument is the adapter's model count at call time; type and searchKey are the
        // current filter, so a search result applies to every later load until the next one
        // replaces it.
        SecondHandDealslistAsyncTask task = new SecondHandDealslistAsyncTask(_listArchon.getAdapter().getModelCount(), type, searchKey);
        _listArchon.setAsyncTask(task);
        _listArchon.executeAsyncTask();
    }

    private void initMenu() {
        _menu = new SecondHandDealslistArchon(this);
        // The more button toggles the menu on each click.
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
        // Unregisters after the base teardown, ending the pairing with the registration in
        // onCreate.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(RemoveEventBusType event) {
        // Only events whose isType() returns true refresh the list; the others are ignored.
        if (event.isType()) {
            _listArchon.manualRefresh();
        }
    }
    private void immerTitle() {
        // On API 19 and 20 the status bar is only made translucent; from 21 that flag is cleared
        // and the window draws a transparent bar over content laid out beneath it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 5.0之后
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            //去除半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //然后让内容布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //将状态栏设置成透明色
            window.setStatusBarColor(0);
        }
    }
}
