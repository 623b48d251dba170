/*
 * Wraps a pull-to-refresh topic list whose data source is supplied from outside. The caller
 * registers an OnExecuteAsyncTaskListener, and every loadData asks it for a task and runs it
 * through the RefreshListArchon. Until a listener is set, loads do nothing. Tapping an item opens
 * the topic detail screen with the topic title as the "EXTRA_NAME" extra. A separate TaskArchon,
 * with confirmation and a waiting state enabled, runs the attention add and remove requests.
 */
package com.solnemex.lehuo.archon.neighborhood;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodTopicDetailActivity;
import com.solnemex.lehuo.adapter.neighborhood.NeighbourhoodTopicAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionAddAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionRemoveAsyncTask;
import com.solnemex.lehuo.model.neighborhood.QuanZi_Topic;

public class NeighbourhoodTopicArchon {

	private RefreshListArchon listArchon;
	private TaskArchon _taskArchon;
	private NeighbourhoodTopicAdapter _listAdapter;
	
	private Activity _activity;
	
	public NeighbourhoodTopicArchon(Activity activity) {
		_activity = activity;
		
		initView();
		initTask();
	}
	
	private void initView() {
		initList();
	}
	
	private void initList() {
		listArchon = new RefreshListArchon(_activity,
				R.id.listView);
		
		listArchon.setRefreshing(true);
		
		listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {

			@Override
			public void onLoadData() {
				loadData();
			}
		});
		
		listArchon
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Only positions the list reports as item rows are handled; a null item at
						// such a position is ignored, and no screen opens.
						if (listArchon.isListViewItem(position)) {
							QuanZi_Topic item = (QuanZi_Topic) listArchon.getItem(position);
							
							if (item == null) {
								return;
							}
							_activity.startActivity(new Intent(_activity,
									NeighbourhoodTopicDetailActivity.class).putExtra("EXTRA_NAME", item.getTopic_title()));
						}
					}
		});
		
		_listAdapter = new NeighbourhoodTopicAdapter(_activity,
				listArchon.getListView());
		listArchon.setAdapter(_listAdapter);
	}
	
	private void initTask() {
		_taskArchon = new TaskArchon(_activity, 1);
		_taskArchon.setConfirmEnabled(true);
		_taskArchon.setWaitingEnabled(true);
	}
	
	public void loadData() {
		// With no listener registered, loadData returns without touching the list, so a
		// pull-to-refresh fetches nothing.
		if (_executeAsyncTaskListener != null) {
			listArchon.setAsyncTask(_executeAsyncTaskListener.getAsyncTask());
			listArchon.executeAsyncTask();
		}
	}
	
	private void submitAttentionAddTask(final int id, final int position){
		// The confirm listener captures id and position and reruns this same method, so confirming
		// resubmits an identical request; each submit replaces whatever listener was set before.
		_taskArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			
			@Override
			public void onConfirm() {
				submitAttentionAddTask(id, position);
			}
		});
		_taskArchon.executeAsyncTask(new NeighborhoodAttentionAddAsyncTask(id));
	}
	
	/**
	 * Mirrors submitAttentionAddTask but sends the remove request for the same id.
	 */
	private void submitAttentionRemoveTask(final int id, final int position){
		_taskArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			
			@Override
			public void onConfirm() {
				submitAttentionRemoveTask(id, position);
			}
		});
		_taskArchon.executeAsyncTask(new NeighborhoodAttentionRemoveAsyncTask(id));
	}
	
	public void syncDataPool() {
		_listAdapter.notifyDataSetChanged();
	}
	
	private void prepare() {
		// Runs the list's prepare step only while the adapter holds no models, so existing rows
		// are not reset.
		if (_listAdapter.getModelCount() == 0) {
			listArchon.prepare();
		}
	}
	
	public int getCount() {
		return _listAdapter.getModelCount();
	}
	
	public void refresh() {
		listArchon.manualRefresh();
	}
	
	public interface OnExecuteAsyncTaskListener {

		/**
		 * loadData calls this once per load and hands the result straight to the list, so each
		 * returned task serves exactly one load.
		 */
		NetworkAsyncTask getAsyncTask();
	}

	private OnExecuteAsyncTaskListener _executeAsyncTaskListener;

	public void setOnExecuteAsyncTaskListener(
			OnExecuteAsyncTaskListener listener) {
		this._executeAsyncTaskListener = listener;
	}

	public NeighbourhoodTopicAdapter getAdapter() {
		return _listAdapter;
	}

	public Activity getActivity() {
		return _activity;
	}

	public RefreshListArchon getList() {
		return listArchon;
	}
}
