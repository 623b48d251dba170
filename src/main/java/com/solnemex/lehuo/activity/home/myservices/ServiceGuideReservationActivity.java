/*
 * Lists community service guides that can be booked and opens the detail screen for a tapped
 * guide. A RefreshListArchon drives loading: both its load listener and onCreate call loadData.
 * loadData installs a fresh guides async task, built from the adapter's model count, before each
 * run. Item clicks pass the guide id and an appoint flag of true, so the detail screen may show
 * its booking button.
 */
package com.solnemex.lehuo.activity.home.myservices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.CommunityServiceGuideAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.CommunityServiceGuidesAsyncTask;
import com.solnemex.lehuo.model.CommunityServiceGuideModel;

public class ServiceGuideReservationActivity extends NavigationActivity {

	private RefreshListArchon _listArchon;
	private CommunityServiceGuideAdapter _adapter;
	ImageButton im_titlebar_left;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,
				R.layout.activity_community_service_guide_reservation);

		initView();

		loadData();
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView() {
		_listArchon = new RefreshListArchon(this, R.id.listView);
		// The adapter is attached last, after the load and click listeners are registered.
		_listArchon.setRefreshing(true);
		_listArchon
				.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
					@Override
					public void onLoadData() {
						loadData();
					}
				});

		_listArchon
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The item comes from the list archon, and a null model opens nothing.
						CommunityServiceGuideModel model = (CommunityServiceGuideModel) _listArchon
								.getItem(position);
						if (model != null) {
							Intent intent = new Intent(
									ServiceGuideReservationActivity.this,
									ServiceAppointmentDetailActivity.class)
									.putExtra(
											ServiceAppointmentDetailActivity.EXTRA_ID,
											model.getId())
									.putExtra(
											ServiceAppointmentDetailActivity.EXTRA_APPOINT,
											true);
							startActivity(intent);
						}
					}
				});

		_adapter = new CommunityServiceGuideAdapter(this,
				_listArchon.getListView());
		_listArchon.setAdapter(_adapter);
	}

	private void loadData() {
		_listArchon
				.setAsyncTask(new CommunityServiceGuidesAsyncTask(_listArchon
						.getAdapter().getModelCount(), CommunityServiceGuidesAsyncTask.APPOINT_RESERVATION, -1));
		_listArchon.executeAsyncTask();
	}

}
