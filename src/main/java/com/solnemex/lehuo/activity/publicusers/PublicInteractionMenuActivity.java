/*
 * Shows a list titled for choosing a property company, filled by GetPublicUsersAsyncTask with
 * "wuye" and an empty second argument. initView builds the list archon and adapter, which loadData
 * then uses; refreshes run loadData again through the load-data callback. Item taps look up the
 * company model only for positions the archon reports as list items.
 */
package com.solnemex.lehuo.activity.publicusers;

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

public class PublicInteractionMenuActivity extends NavigationActivity {

	private WuYeHuDong_listAdapter _listAdapter;
	private RefreshListArchon _listArchon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_interaction_detail);
		initView();
		// loadData uses _listArchon, so it must follow initView.
		loadData();

		// The title text and back button are wired after the first load has already started.
		title_tv = (TextView) findViewById(R.id.tv_titlebar);
		title_tv.setText("选择物业公司");
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void loadData() {

		// A new task is created for every load, including refreshes.
		_listArchon.setAsyncTask(new GetPublicUsersAsyncTask("wuye", ""));
		_listArchon.executeAsyncTask();
	}

	ImageButton im_titlebar_left;
	TextView title_tv;

	private void initView() {
		_listArchon = new RefreshListArchon(this, R.id.listView);

		// The list shows its refreshing state during the first load.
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
				// The check keeps positions that the archon does not treat as list items away from
				// getItem and the cast.
				if (_listArchon.isListViewItem(position)) {
					CompanyPublicUsersModel model = (CompanyPublicUsersModel) _listArchon
							.getItem(position);
				}
			}
		});

		_listAdapter = new WuYeHuDong_listAdapter(this, _listArchon.getListView());
		_listArchon.setAdapter(_listAdapter);
	}

}
