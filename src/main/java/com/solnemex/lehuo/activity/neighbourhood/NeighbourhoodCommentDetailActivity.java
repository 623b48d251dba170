/*
 * Shows one post whose numeric id arrives in EXTRA_ID. The id is read before the layout is set; a
 * TaskArchon then loads the post and hands the result to a NeighbourhoodCommentDetailArchon, which
 * also sees every touch event first. Confirm reloads, and cancel closes the page.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.archon.neighborhood.NeighbourhoodCommentDetailArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodPostAsyncTask;

/**
 * 帖子详情页
 */
public class NeighbourhoodCommentDetailActivity extends NavigationActivity {

	public static final String EXTRA_ID = "EXTRA_ID";

	/**
	 * 0 when the extra is absent; that value is still sent to the task.
	 */
	private int _id;

	private TaskArchon _taskArchon;
	private NeighbourhoodCommentDetailArchon _postArchon;

	ImageButton im_titlebar_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate; it needs only the launching intent, not the layout.
		verifyExtras();
		super.onCreate(savedInstanceState,R.layout.activity_neighborhood_post_detail);
		initView();
		initTask();
		loadData();
		
		im_titlebar_left =(ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		_postArchon = new NeighbourhoodCommentDetailArchon(this);
	}

	private void initTask() {
		_taskArchon = new TaskArchon(this, 0);

		// With confirm and waiting enabled, failures can be retried through onConfirm, which calls
		// loadData again.
		_taskArchon.setConfirmEnabled(true);
		_taskArchon.setWaitingEnabled(true);

		_taskArchon.setOnCancelListener(new TaskArchon.OnCancelListener() {
			@Override
			public void onCancel() {
				finish();
			}
		});

		_taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent evt) {
				// Assumes the post task always reports a ModelEvent; any other event type would
				// fail this cast.
				_postArchon.setModel(((ModelEvent) evt).getModel());
			}
		});

		_taskArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				loadData();
			}
		});
	}

	private void loadData() {
		_taskArchon.executeAsyncTask(new NeighborhoodPostAsyncTask(_id));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the post archon returns false, the event is consumed here and never reaches the
		// normal view dispatch.
		if (!_postArchon.dispatchTouchEvent(ev)) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void verifyExtras() {
		_id = getIntent().getIntExtra(EXTRA_ID, 0);
	}
}
