/*
 * "To" tab of the attention group: it builds a NeighborhoodAttentionsArchon with true, whose task
 * takes the model count and true. Loading happens in onResume rather than onCreate. It is driven
 * by the local first flag and the global App.guanzhu flag, which the logged-in branch sets to 1
 * after loading.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.os.Bundle;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.TabViewActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodAttentionsArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionsToAsyncTask;

public class NeighbourhoodAttentionToActivity extends TabViewActivity {

	private NeighborhoodAttentionsArchon _attentionArchon;

	/**
	 * True until the first onResume; it makes that resume run the initial load.
	 */
	private boolean first = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.list_pull_refresh);

		initView();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (first) {
			loadData();
			first = false;
		}
		// When logged in and App.guanzhu is 0, this sets the flag to 1 and reloads, so later
		// resumes skip the reload until something sets the flag back to 0.
		if (AppUser.hasLogin()) {
			if (App.guanzhu == 0) {
				App.guanzhu = 1;
				loadData();
			}
		}

	}

	private void initView() {

		_attentionArchon = new NeighborhoodAttentionsArchon(this, true);
		_attentionArchon
				.setOnExecuteAsyncTaskListener(new NeighborhoodAttentionsArchon.OnExecuteAsyncTaskListener() {

					@Override
					public NetworkAsyncTask getAsyncTask() {
						return new NeighborhoodAttentionsToAsyncTask(
								_attentionArchon.getAdapter().getModelCount(), true);
					}

				});
	}

	private void loadData() {
		_attentionArchon.loadData();
	}

}
