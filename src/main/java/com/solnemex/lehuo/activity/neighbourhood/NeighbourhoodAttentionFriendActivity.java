/*
 * Friend tab of the attention group: it builds a NeighborhoodAttentionsArchon whose listener
 * creates a friend fetch task from the adapter's model count and true. onCreate starts the first
 * load, and each onResume re-syncs the list with the shared data pool.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.os.Bundle;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.TabViewActivity;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodAttentionsArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionsFriendAsyncTask;

public class NeighbourhoodAttentionFriendActivity extends TabViewActivity {

	private NeighborhoodAttentionsArchon _attentionArchon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Uses the shared pull-to-refresh list layout that the archon fills.
		super.onCreate(savedInstanceState, R.layout.list_pull_refresh);

		initView();
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (_attentionArchon != null) {
			_attentionArchon.syncDataPool();
		}
	}

	private void initView() {

		_attentionArchon = new NeighborhoodAttentionsArchon(this, false);
		_attentionArchon
				.setOnExecuteAsyncTaskListener(new NeighborhoodAttentionsArchon.OnExecuteAsyncTaskListener() {

					@Override
					public NetworkAsyncTask getAsyncTask() {
						// The model count already in the adapter goes to the task, so each request
						// follows on from the rows already held.
						return new NeighborhoodAttentionsFriendAsyncTask(
								_attentionArchon.getAdapter().getModelCount(),true);
					}

				});
	}

	private void loadData() {
		_attentionArchon.loadData();
	}
}
