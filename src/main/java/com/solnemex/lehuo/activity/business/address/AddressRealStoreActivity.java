/*
 * Shows a refreshable list of a merchant's pick-up stores, loaded by GetRealStoreAsyncTask for the
 * merchantId extra, and hands the tapped store back. initList wires the list, its adapter and its
 * click handler, then starts the first load. A tap copies the store's name, phone, id and address
 * into the launching intent, sets that intent as the result with code 1 and finishes.
 * AddressUpdateActivity.onActivityResult reads those same extras.
 */
package com.solnemex.lehuo.activity.business.address;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.adapter.address.AddressRealStoreAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.address.GetRealStoreAsyncTask;
import com.solnemex.lehuo.model.address.RealStoreModel;

/**
 * Lists a merchant's pick-up stores and returns the chosen one to the caller.
 */
public class AddressRealStoreActivity extends BaseNewActivity {

	private ImageButton ib_titlebar_left;
	private RefreshListArchon listArchon;
	private String merchantId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so it is already set if the base class runs initView, and
		// with it the first load, from there.
		merchantId = getIntent().getStringExtra("merchantId");
		super.onCreate(savedInstanceState);

	}

	@Override
	public int setView() {
		return R.layout.activity_address_real_store;
	}

	@Override
	public void initView() {
		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
		initList();

	}

	private void initList() {
		listArchon = new RefreshListArchon(this, R.id.listView);
		listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {

			@Override
			public void onLoadData() {
				// Later loads, requested by the list itself, pass the current item count.
				loadData(listArchon.getCount());
			}
		});
		listArchon.setAdapter(new AddressRealStoreAdapter(this, listArchon.getListView()));
		listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RealStoreModel realStoreModel = (RealStoreModel) listArchon.getItem(position);

				int realStoreId = realStoreModel.getId();

				// Result code 1 is what AddressUpdateActivity checks for; leaving without a tap
				// keeps the code at RESULT_CANCELED (0), which that screen ignores.
				setResult(
						1,
						getIntent()
								.putExtra("realStoreName",
										realStoreModel.getName())
								.putExtra("realStorePhone",
										realStoreModel.getTel())
								.putExtra("realStoreId", realStoreId)
								.putExtra("realStoreAddress",realStoreModel.getAddress()));
				finish();
			}
		});
		loadData(0);
	}

	public void loadData(int skip) {
		// Each call installs a fresh task for the same merchant; Integer.parseInt throws
		// NumberFormatException if the merchantId extra is missing or not a number.
		listArchon.setAsyncTask(new GetRealStoreAsyncTask(Integer.parseInt(merchantId)));
		listArchon.executeAsyncTask();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		ib_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
