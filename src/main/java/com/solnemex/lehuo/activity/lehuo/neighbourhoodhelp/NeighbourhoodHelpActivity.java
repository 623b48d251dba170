/*
 * Shows neighbourhood help posts in a pull-to-refresh list, opens a post's detail for result when
 * it is tapped, and toggles a menu from the navigation bar's more button. Every load, whether from
 * onCreate or from the list's load listener, builds a NeighbourhoodHelpAsyncTask from the
 * adapter's model count and the current searchKey. Returning screens are told apart by result code
 * alone: RESULT_OK only refreshes, while RESULT_FIRST_USER first takes a new search key from the
 * returned intent, so the refresh and every later load use that key.
 */
package com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.lehuo.neighbourhoodhelp.NeighbourhoodHelpAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.neighborhood.NeighbourhoodHelpMenuArchon;
import com.solnemex.lehuo.asynctask.lehuo.neighbourhoodhelp.NeighbourhoodHelpAsyncTask;
import com.solnemex.lehuo.model.lehuo.neighbourhoodhelp.NeighbourhoodHelpModel;

public class NeighbourhoodHelpActivity extends NavigationActivity {

    private RefreshListArchon _listArchon;
    private NeighbourhoodHelpAdapter _adapter;
    ImageButton im_titlebar_left;
    /**
     * Key of the last search result, kept for later loads; a search with an empty key clears it.
     */
    String searchKey="";
    /**
     * Built in initMenu and only ever toggled from the more button.
     */
    NeighbourhoodHelpMenuArchon _menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immerTitle();
        super.onCreate(savedInstanceState, R.layout.activity_my_neighbourhoodhelp);

        initView();
        initMenu();
        loadData();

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
        // Request codes are not checked, so the same handling applies to the detail screen started
        // with code 0 and to any other screen started for result.
        switch (resultCode) {
            case RESULT_OK:
                _listArchon.manualRefresh();
                break;
            case RESULT_FIRST_USER:
                // The key stays for later refreshes and pages.
                searchKey=data.getStringExtra("searchKey");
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
                loadData();
            }
        });
        _listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NeighbourhoodHelpModel model = (NeighbourhoodHelpModel) _listArchon.getItem(position);
                // A null item opens nothing.
                if (model != null) {
                    Intent intent = new Intent(NeighbourhoodHelpActivity.this, NeighbourhoodHelpDetailActivity.class);
                    // The detail screen receives both the post id and its author's user id.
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
        // The second argument is always 1 here; the first is the model count, 0 on the first load,
        // and searchKey starts empty until a search result arrives.
        _listArchon.setAsyncTask(
                new NeighbourhoodHelpAsyncTask(_listArchon.getAdapter().getModelCount(), 1,searchKey));
        _listArchon.executeAsyncTask();
    }

    private void initMenu() {
        _menu = new NeighbourhoodHelpMenuArchon(this);

        // The base navigation bar's more button opens or closes the menu.
        getNavigation().setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _menu.toggle();
            }
        });
    }

    /**
     * Translucent status bar on API 19 and 20; from API 21, content is drawn behind a transparent
     * status bar.
     */
    private void immerTitle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 内容布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置statusbar颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
