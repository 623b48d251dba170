/*
 * Shows the goods in one category of the user's store as a refreshable list, and opens screens to
 * add a good or view one. onCreate reads the category id and name from the launching intent, sets
 * up the title bar and builds the list holder with its adapter. It then starts the first load.
 * Later loads run through the same async task, keyed by the stored store id and the category id,
 * whenever the holder asks for data. A child screen returning result code 1 triggers the holder's
 * manualRefresh.
 */
package com.solnemex.lehuo.activity.me.mystore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.me.MyStore_GoodslistAdapter;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.MyStore_GoodsManage_getGoodsAsyncTask;
import com.solnemex.lehuo.model.me.MyStore_GoodsModel;

public class MyStoreGoods extends Activity{
	
	private RefreshListArchon _listArchon;
	private MyStore_GoodslistAdapter _adapter;
	ImageButton im_titlebar_left,im_titlebar_right;
    private int typeid;
    private String typename;
    TextView title_tv;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the extras before anything else, so typeid and typename are set before the title
		// text and the first load use them.
		getParam();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystoregoods);
		
		im_titlebar_right = (ImageButton) findViewById(R.id.im_titlebar_right);
		im_titlebar_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The add screen receives the category id under the key "FLBH"; request code 1 is
				// not checked on return, only the result code.
				startActivityForResult(new Intent(MyStoreGoods.this,
						MyStoreGoods_Add.class).putExtra("FLBH", typeid), 1);
			}
		});
		
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		title_tv = (TextView)findViewById(R.id.tv_titlebar);
		title_tv.setText("商品管理 - "+typename);
		
    	initView();
        loadData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the result code is examined, so any child returning 1 refreshes the list. RESULT_OK
		// (-1), RESULT_CANCELED (0) and all other codes leave the list unchanged.
		switch (resultCode)
		{
			case 1:
				_listArchon.manualRefresh();
		}
	}
	
	
	private void initView()
    {
        _listArchon = new RefreshListArchon(this, R.id.listView);
        _listArchon.setRefreshing(false);
        _listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
            @Override
            public void onLoadData() {
                loadData();
            }
        });
        _listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            	MyStore_GoodsModel model = (MyStore_GoodsModel)_listArchon.getItem(position);
            	// Only positions the holder reports as list rows open the detail screen, with the
            	// row's model passed as the "model" extra.
            	if (_listArchon.isListViewItem(position))
	            	startActivityForResult(new Intent(MyStoreGoods.this,
	    					MyStoreGoods_Detail.class).putExtra("model", model), 1);
            }
        });
        
        _adapter = new MyStore_GoodslistAdapter(this, _listArchon.getListView());
        _listArchon.setAdapter(_adapter);
    }
	
	private void loadData()
    {
		// A fresh task object is set on every load; typeid falls back to 0 when the intent had no
		// "id" extra.
		_listArchon.setAsyncTask(new MyStore_GoodsManage_getGoodsAsyncTask(AppPreferences.loadUserStoreId(),typeid));
		_listArchon.executeAsyncTask();
    }
	
	private void getParam()
    {
		Intent intent = getIntent();
		typeid = intent.getIntExtra("id", 0);
		typename = intent.getStringExtra("name");
    }
}
