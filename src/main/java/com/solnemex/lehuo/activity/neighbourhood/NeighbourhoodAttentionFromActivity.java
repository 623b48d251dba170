/*
 * "From" tab of the attention group: a NeighborhoodAttentionsArchon is fed by
 * NeighborhoodAttentionsFromAsyncTask, which gets the adapter's current model count. It loads once
 * in onCreate and re-syncs with the data pool on each resume.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.os.Bundle;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.TabViewActivity;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodAttentionsArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionsFromAsyncTask;

public class NeighbourhoodAttentionFromActivity extends TabViewActivity {

	private NeighborhoodAttentionsArchon attentionArchon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.list_pull_refresh);

		initView();
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (attentionArchon != null) {
			attentionArchon.syncDataPool();
		}
	}

	private void initView() {

		// The archon must exist before loadData runs, which is why onCreate calls initView first.
		attentionArchon = new NeighborhoodAttentionsArchon(this, false);
		attentionArchon
				.setOnExecuteAsyncTaskListener(new NeighborhoodAttentionsArchon.OnExecuteAsyncTaskListener() {

					@Override
					public NetworkAsyncTask getAsyncTask() {
						// Unlike the friend and to tabs, this task takes only the model count.
						return new NeighborhoodAttentionsFromAsyncTask(
								attentionArchon.getAdapter().getModelCount());
					}

				});
	}

	private void loadData() {
		attentionArchon.loadData();
	}
}
