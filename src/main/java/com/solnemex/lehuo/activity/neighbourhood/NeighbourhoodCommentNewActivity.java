/*
 * Message-centre page built on BaseNewActivity: it supplies the layout and wires a back button. It
 * loads received comments through a NeighborhoodCommentsArchon, whose listener creates a new
 * receive task for each load.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodCommentsArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodCommentsReceiveAsyncTask;

/**
 * 消息中心
 */
public class NeighbourhoodCommentNewActivity extends BaseNewActivity {

	private NeighborhoodCommentsArchon commentsArchon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reaches the static NeighbourhoodActivity instance to hide its reminder, so that activity
		// must already exist when this page opens.
		NeighbourhoodActivity.instance.setRemindGone()
				;

	}

	@Override
	public void initListener() {
	}

	@Override
	public int setView() {
		return R.layout.activity_neighbourhood_comment_new;
	}

	@Override
	public void initView() {
		ImageButton ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
		ib_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		// The archon must exist before loadData; initData creates it and then loads.
		commentsArchon = new NeighborhoodCommentsArchon(this);
		commentsArchon
				.setOnExecuteAsyncTaskListener(new NeighborhoodCommentsArchon.OnExecuteAsyncTaskListener() {

					@Override
					public NetworkAsyncTask getAsyncTask() {
						// Passes the archon's current count each time, so later loads start from
						// the comments already held.
						return new NeighborhoodCommentsReceiveAsyncTask(
								commentsArchon.getCount());
					}
				});
		loadData();

	}

	private void loadData() {
		commentsArchon.loadData();
	}

}
