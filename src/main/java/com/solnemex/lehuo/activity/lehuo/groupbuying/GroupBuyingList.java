/*
 * Lists group-buying items in a pull-to-refresh list and opens GroupBuyingGoodDetail for the
 * tapped one. initView builds the RefreshListArchon with its load and click listeners and its
 * adapter. loadData then gives the archon a GroupBuyingListAsyncTask and runs it. The archon calls
 * loadData again through its load listener for later loads.
 */
package com.solnemex.lehuo.activity.lehuo.groupbuying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.GroupbuyinglistAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.lehuo.groupbuying.GroupBuyingListAsyncTask;
import com.solnemex.lehuo.model.GroupBuyingGoodModel;

public class GroupBuyingList extends Activity {
	private RefreshListArchon _listArchon;
	private GroupbuyinglistAdapter _adapter;
	ImageButton im_titlebar_left,im_titlebar_right;
	TextView title_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView; setFeatureInt then places the
        // title bar layout in it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.list_pull_refresh);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);
        title_tv=(TextView)findViewById(R.id.tv_title_text);
        title_tv.setText("社区团购");
        im_titlebar_right=(ImageButton)findViewById(R.id.im_titlebar_right);
        im_titlebar_right.setVisibility(View.GONE);
        im_titlebar_left=(ImageButton)findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        im_titlebar_left=(ImageButton)findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    // initView must come first, because loadData reads the adapter from _listArchon, which exists
    // only after initView sets it.
    initView();
	loadData();
}
	
private void loadData() {
	// The task receives how many models the adapter holds at call time, so each load is built from
	// the rows already shown.
	_listArchon.setAsyncTask(new GroupBuyingListAsyncTask(_listArchon.getAdapter().getModelCount()));
	_listArchon.executeAsyncTask();
}
private void initView() {
	_listArchon=new RefreshListArchon(this, R.id.listView);
	// The archon starts in the refreshing state while the first task runs.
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
             GroupBuyingGoodModel model = (GroupBuyingGoodModel) _listArchon.getItem(position);
             // The model goes in as the "model" extra, which GroupBuyingGoodDetail reads back in
             // getEXTRA before it sets its layout.
             startActivity(new Intent(GroupBuyingList.this, GroupBuyingGoodDetail.class).putExtra("model", model));
         }
     });
	 _adapter=new GroupbuyinglistAdapter(this,_listArchon.getListView());
	 _listArchon.setAdapter(_adapter);
}
}
