/*
 * Tab content listing comments received by the user, shown in a pull-to-refresh list. The archon
 * asks its listener for a new receive task on each load, starting from its current count.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.os.Bundle;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.TabViewActivity;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodCommentsArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodCommentsReceiveAsyncTask;

public class NeighbourhoodCommentReceiveActivity extends TabViewActivity {

	private NeighborhoodCommentsArchon _commentsArchon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.list_pull_refresh);

		initView();

		loadData();

	}

	private void initView() {
		_commentsArchon = new NeighborhoodCommentsArchon(this);
		_commentsArchon
				.setOnExecuteAsyncTaskListener(new NeighborhoodCommentsArchon.OnExecuteAsyncTaskListener() {

					@Override
					public NetworkAsyncTask getAsyncTask() {
						// Built fresh on each load so the count reflects the rows already shown.
						return new NeighborhoodCommentsReceiveAsyncTask(
								_commentsArchon.getCount());
					}
				});
	}

	private void loadData() {
		_commentsArchon.loadData();
	}

}
