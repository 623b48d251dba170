/*
 * Shows a pull-to-refresh list of public-user entries that a background task fills, on a screen
 * with a back button. initView builds the RefreshListArchon, its listeners and its adapter.
 * loadData then gives the archon a new GetPublicUsersAsyncTask and starts it. The archon calls the
 * same loadData through its load listener whenever it asks for data, so the first load and every
 * later one take the same path.
 */
package com.solnemex.lehuo.activity.lehuo.communityinteraction;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.WuYeHuDong_listAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.publicusers.GetPublicUsersAsyncTask;
import com.solnemex.lehuo.model.publicusers.CompanyPublicUsersModel;

public class CommunityInteractionActivity extends NavigationActivity {

    private RefreshListArchon _listArchon;
    private WuYeHuDong_listAdapter _listAdapter;
    private ImageButton im_titlebar_left;
    TextView title_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_interaction_detail);


        // initView has to run before loadData, because loadData dereferences _listArchon and only
        // initView creates it.
        initView();
        loadData();
        title_tv=(TextView)findViewById(R.id.tv_titlebar);
        title_tv.setText("社区互动");
        im_titlebar_left=(ImageButton)findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {

        // A new task object is built on every call, so each refresh starts its own request with
        // the same two arguments.
        _listArchon.setAsyncTask(new GetPublicUsersAsyncTask("shequ",""));
        _listArchon.executeAsyncTask();
    }

    private void initView() {

        _listArchon = new RefreshListArchon(this, R.id.listView);
        // The archon starts in the refreshing state, so the list shows as loading while the first
        // task runs.
        _listArchon.setRefreshing(true);

        _listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
            @Override
            public void onLoadData() {
                loadData();
            }
        });
        _listArchon.setOnLoadedListener(new RefreshListArchon.OnLoadedListener() {
            @Override
            public void onLoaded() {
            }
        });

        _listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions that the archon does not report as list items are ignored before
                // getItem is called.
                if (_listArchon.isListViewItem(position)) {
                    CompanyPublicUsersModel model = (CompanyPublicUsersModel) _listArchon.getItem(position);
                }
            }
        });

        _listAdapter = new WuYeHuDong_listAdapter(this, _listArchon.getListView());
        _listArchon.setAdapter(_listAdapter);
    }
}
