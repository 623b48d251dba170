/*
 * Tab content listing comments the user has sent. Apart from the task type it matches the receive
 * tab: the archon requests a new send task on each load.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.os.Bundle;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.TabViewActivity;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodCommentsArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodCommentsSendAsyncTask;

/**
 * 消息中心
 */
public class NeighbourhoodCommentSendActivity extends TabViewActivity {

	private NeighborhoodCommentsArchon _commentsArchon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.list_pull_refresh);

		initView();

		loadData();

	}

	private void initView() {
		_commentsArchon = new NeighborhoodCommentsArchon(this);
		_commentsArchon
				.setOnExecuteAsyncTaskListener(new NeighborhoodCommentsArchon.OnExecuteAsyncTaskListener() {

					@Override
					public NetworkAsyncTask getAsyncTask() {
						// Built fresh on each load with the archon's current count, so paging
						// continues from the rows already shown.
						return new NeighborhoodCommentsSendAsyncTask(
								_commentsArchon.getCount());
					}
				});
	}

	private void loadData() {
		_commentsArchon.loadData();
	}

}
