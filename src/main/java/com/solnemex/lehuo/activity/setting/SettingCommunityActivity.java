/*
 * Lets the user pick a community from a list. The list is loaded by
 * NeighborhoodCommunitiesAsyncTask into a RefreshListArchon, and CommunitySelectAdapter marks the
 * selected serial id, which starts at the current user's community. The submit runner is created
 * only after a load finishes and is bound to the navigation done button. On confirm it sends the
 * chosen id through UserUpdateImproveAsyncTask; on success the id is stored locally and the screen
 * returns RESULT_OK.
 */
package com.solnemex.lehuo.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.neighborhood.CommunitySelectAdapter;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.archon.TaskArchon.OnLoadedListener;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodCommunitiesAsyncTask;
import com.solnemex.lehuo.asynctask.user.UserUpdateImproveAsyncTask;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;

public class SettingCommunityActivity extends NavigationActivity {

	private RefreshListArchon _listArchon;
	private CommunitySelectAdapter _listAdapter;

	private TaskArchon _submitArchon;
	ImageButton im_titlebar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_setting_community);
        initView();
        loadData();

		//返回按钮 点击事件的监听
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SettingCommunityActivity.this.finish();
			}
		});
	}

	private void initView() {
		_listArchon = new RefreshListArchon(this, R.id.listView);
		// The refreshing state is turned on before onCreate triggers the first loadData.
		_listArchon.setRefreshing(true);
		_listArchon.setOnCancelListener(new RefreshListArchon.OnCancelListener() {
			@Override
			public void onCancel() {
				// Cancelling the list load closes the whole screen.
				finish();
			}
		});
		_listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
			@Override
			public void onLoadData() {
				loadData();
			}
		});
		_listArchon.setOnLoadedListener(new RefreshListArchon.OnLoadedListener() {
			@Override
			public void onLoaded() {
				// The done button gets its submit runner only once data has arrived; every reload
				// replaces _submitArchon with a new runner.
				initTask();
				// Scrolls to the row for the selected serial id after each load.
				_listArchon.setSelection(_listAdapter.getSelectPosition());
			}
		});
		_listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 获取选中Model
				NeighborhoodCommunityModel model = (NeighborhoodCommunityModel) _listArchon.getItem(position);
				// A tap only moves the selection in the adapter; nothing is sent until the done
				// button is confirmed.
				_listAdapter.setSelectSerialId(model.getSerialId());
				_listArchon.notifyDataSetChanged();
			}
		});

		_listAdapter = new CommunitySelectAdapter(this, _listArchon.getListView());
		// Preselects the user's current community, so AppUser.getCurrent must return a user here.
		_listAdapter.setSelectSerialId(AppUser.getCurrent().getCommunityId());
		_listArchon.setAdapter(_listAdapter);
	}

	private void initTask() {
		_submitArchon = new TaskArchon(this, 1);
		_submitArchon.setConfirmEnabled(true);
		_submitArchon.setWaitingEnabled(true);
		_submitArchon.setSubmitButton(getNavigation().getDoneButton());
		_submitArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				submitData();
			}
		});
		_submitArchon.setOnLoadedListener(new OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				// The local community id changes only after the server accepts the update, and it
				// is then saved.
				AppUser.getCurrent().setCommunityId(_listAdapter.getSelectSerialId());
				AppUser.saveCommunity();
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void loadData() {
		// A new task is built on every call, because the refresh listener calls loadData again
		// after the first load.
		_listArchon.setAsyncTask(new NeighborhoodCommunitiesAsyncTask(false));
		_listArchon.executeAsyncTask();
	}

	private void submitData() {
		// Only the first argument, the selected serial id, is set; every other argument is null.
		_submitArchon.executeAsyncTask(new UserUpdateImproveAsyncTask(
				_listAdapter.getSelectSerialId(), null, null, null, null, null, null));
	}
}
