/*
 * Lets the user pick users to @-mention from their attention list and returns the chosen user ids.
 * The caller's id list from EXTRA_AT is shared with the adapter, so rows render checks from the
 * same list that clicks edit. Pages load through a RefreshListArchon; Done sends the list back
 * under the same key.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.neighborhood.NeighbourhoodAtAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionsToAsyncTask;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighborhoodAttentionCheckItemLayout;

import java.util.ArrayList;

public class NeighbourhoodCreateAtActivity extends NavigationActivity {

	private RefreshListArchon _listArchon;
	private NeighbourhoodAtAdapter _listAdapter;
	/**
	 * Selected user ids. It is the same instance given to the adapter, so add and remove changes
	 * show when rows are rebound.
	 */
	private ArrayList<Integer> _atList;
	
	ImageButton im_titlebar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before initView, which hands _atList to the adapter.
		verifyExtras();
		
		super.onCreate(savedInstanceState,
				R.layout.activity_neighborhood_create_at);
		initView();
		loadData();
		
		im_titlebar_left=(ImageButton)findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initView() {
		_listArchon = new RefreshListArchon(this, R.id.listView);
		_listArchon.setRefreshing(true);
		_listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {

			@Override
			public void onLoadData() {
				// Further pages reuse loadData, which offsets by the rows already loaded.
				loadData();
			}
		});
		_listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Skips positions that are not model rows, such as header or footer views.
				if (_listArchon.isListViewItem(position)) {
					UserModel user = (UserModel) _listArchon.getItem(position);
					
					// Flipping the model flag keeps the check state when the row is rebound; the
					// id list and the row view are updated to match.
					user.setAttentioned(!user.isAttentioned());
					
					if (user.isAttentioned()) {
						addAt(user.getUserId());
						((NeighborhoodAttentionCheckItemLayout) view)
								.setChecked(true);
					} else {
						removeAt(user.getUserId());
						((NeighborhoodAttentionCheckItemLayout) view)
								.setChecked(false);
					}
				}
			}
		});

		_listAdapter = new NeighbourhoodAtAdapter(this,
				_listArchon.getListView());
		_listAdapter.setCheckList(_atList);
		_listArchon.setAdapter(_listAdapter);
		
		getNavigation().setOnDoneClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns every id still selected, including those the caller passed in.
				setResult(RESULT_OK,
						new Intent().putIntegerArrayListExtra("EXTRA_AT", _atList));
				finish();
			}
		});
	}

	private void loadData() {
		// The offset is the current model count: 0 on the first load, then for example 20 after a
		// 20-row page.
		NeighborhoodAttentionsToAsyncTask task = new NeighborhoodAttentionsToAsyncTask(
				_listArchon.getAdapter().getModelCount(), false);
		_listArchon.setAsyncTask(task);
		_listArchon.executeAsyncTask();
	}

	private void removeAt(int userId) {
		// Boxing makes remove(Object) remove the value; with a plain int, remove(int) would treat
		// the id as a list index.
		Integer id = userId;
		if (_atList.contains(id)) {
			_atList.remove(id);
		}
	}

	private void addAt(int userId) {
		Integer id = userId;
		// The contains check keeps each id at most once.
		if (!_atList.contains(id)) {
			_atList.add(id);
		}
	}

	private void verifyExtras() {
		_atList = getIntent().getIntegerArrayListExtra("EXTRA_AT");
	}
}
