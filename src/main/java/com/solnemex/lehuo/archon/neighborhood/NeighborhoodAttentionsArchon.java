/*
 * Shows a refreshable list of followed users, opens a person screen when a row is tapped, and
 * toggles follow state from a button on each row. That button submits an add task directly, or
 * opens a two-button menu whose remove action submits a remove task. Both tasks run through one
 * shared TaskArchon: its confirm listener resubmits the same call, and its loaded listener updates
 * the row. In delete mode a removed row shrinks out of the list, and the shrink's end callback
 * drops the user from the adapter. syncDataPool likewise drops rows that AppDataPool no longer
 * marks as followed.
 */
package com.solnemex.lehuo.archon.neighborhood;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodPersonActivity;
import com.solnemex.lehuo.adapter.neighborhood.NeighbourhoodAttentionAdapter;
import com.solnemex.lehuo.application.AppDataPool;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionAddAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionRemoveAsyncTask;
import com.solnemex.lehuo.model.DataPoolModel;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.popup.MenuPopup;
import com.solnemex.lehuo.popup.base.BasePopup;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighborhoodAttentionOperateItemLayout;
import com.solnemex.lehuo.view.ultraideal.base.ProtoListView;

import java.util.ArrayList;
import java.util.List;

public class NeighborhoodAttentionsArchon {
	/**
	 * When true, an unfollowed row is removed from the list; otherwise only its follow state
	 * changes.
	 */
	private boolean _isDelete;

	private Activity _activity;
	private RefreshListArchon listArchon;

	private NeighbourhoodAttentionAdapter adapter;

	private MenuPopup _removeMenu;

	private TaskArchon _taskArchon;

	// event
	private OnExecuteAsyncTaskListener _executeAsyncTaskListener;

	/**
	 * Views are built before the task runner. loadData does nothing until an
	 * OnExecuteAsyncTaskListener is set.
	 */
	public NeighborhoodAttentionsArchon(Activity activity, boolean isDelete) {
		_activity = activity;
		_isDelete = isDelete;

		initView();
		initTask();
	}

	private void initView() {
		initList();
		initPopup();
	}

	private void initList() {
		listArchon = new RefreshListArchon(_activity, R.id.listView);
		listArchon.setRefreshing(true);
		listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {

			@Override
			public void onLoadData() {
				loadData();
			}
		});
		listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on positions the list wrapper does not treat as data rows are ignored
				// before the cast to UserModel.
				if (!listArchon.isListViewItem(position)) {
					return;
				}

				UserModel user = (UserModel) listArchon.getItem(position);

				if (user != null) {
					_activity.startActivity(new Intent(_activity,
							NeighbourhoodPersonActivity.class).putExtra(
							"EXTRA_ID",
							user.getUserId()));
				}
			}
		});

		// The shrink-remove listener is installed only in delete mode. This matches
		// submitAttentionRemoveTask, which calls shrinkRemove only when _isDelete is set.
		if (_isDelete) {
			listArchon.getListView().setOnShrinkRemoveListener(
					new ProtoListView.OnShrinkRemoveListener() {
						@Override
						public void onUpdate(View view, int position,
								int height, int scrollY, float percent) {
							// While the row shrinks, its cover stays visible and its opacity
							// follows the shrink progress.
							adapter.setCoverVisiable(
									(NeighborhoodAttentionOperateItemLayout) view,
									true);
							adapter.setCoverOpacity(
									(NeighborhoodAttentionOperateItemLayout) view,
									percent);
						}

						@Override
						public void onEnd(View view, int position, int height) {
							adapter.setCoverVisiable(
									(NeighborhoodAttentionOperateItemLayout) view,
									true);
							// Once the row has fully shrunk, the user is marked unfollowed and
							// removed, and prepare resets the list if it is now empty.
							UserModel user = (UserModel) adapter
									.getItem(position);
							user.setAttentioned(false);
							adapter.removeAttention(user);
							adapter.notifyDataSetChanged();
							prepare();
						}
					});
		}

		adapter = new NeighbourhoodAttentionAdapter(_activity,
				listArchon.getListView());
		adapter.setOnButtonClickListener(new NeighbourhoodAttentionAdapter.OnButtonClickListener() {

			@Override
			public void onClick(View view, int position) {
				// The clicked row is stored as the list selection so that the remove menu, which
				// receives no position, can read it back.
				listArchon.setAdapterSelection(position);

				UserModel user = (UserModel) adapter.getItem(position);
				if (user.isAttentioned()) {
					showRemoveMenu();
				} else {
					submitAttentionAddTask(user.getUserId(), position);
				}
			}
		});
		listArchon.setAdapter(adapter);
	}

	private void initPopup() {
		_removeMenu = new MenuPopup(_activity);
		_removeMenu.addButton(
				R.string.popup_menu_neightborhood_attention_remove,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads the position that the row button click saved before the menu was
						// shown.
						int position = listArchon.getAdapterSelection();
						UserModel user = (UserModel) adapter.getItem(position);

						submitAttentionRemoveTask(user.getUserId(), position);

						_removeMenu.dismiss();
					}
				}, MenuPopup.TYPE_COMMAND, 0);
		_removeMenu.addButton(R.string.popup_menu_cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_removeMenu.dismiss();
			}
		}, MenuPopup.TYPE_CANCEL,
				R.dimen.popup_menu_button_blank_large);
	}

	private void initTask() {
		_taskArchon = new TaskArchon(_activity, 1);
		_taskArchon.setConfirmEnabled(true);
		_taskArchon.setWaitingEnabled(true);
	}

	private void showRemoveMenu() {
		BasePopup.prepare(_removeMenu);
		_removeMenu.show();
	}

	private void submitAttentionAddTask(final int id, final int position) {
		// The add and remove tasks share one TaskArchon, so each submit replaces its confirm and
		// loaded listeners before executing.
		_taskArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {

			@Override
			public void onConfirm() {
				// Confirming reruns the same add with the captured id and position.
				submitAttentionAddTask(id, position);
			}
		});
		_taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

			@Override
			public void OnLoaded(JsonEvent event) {
				// On success only the row's follow flag is flipped; the row stays in the list.
				adapter.updateAttention(position, true);
			}
		});
		_taskArchon.executeAsyncTask(new NeighborhoodAttentionAddAsyncTask(id));
	}

	private void submitAttentionRemoveTask(final int id, final int position) {
		_taskArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {

			@Override
			public void onConfirm() {
				submitAttentionRemoveTask(id, position);
			}
		});
		_taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

			@Override
			public void OnLoaded(JsonEvent event) {
				// In delete mode the row is animated out, and the model itself is removed in the
				// shrink-remove onEnd callback.
				if (_isDelete) {
					listArchon.getListView().shrinkRemove(position);
				} else {
					adapter.updateAttention(position, false);
				}
			}
		});
		_taskArchon
				.executeAsyncTask(new NeighborhoodAttentionRemoveAsyncTask(id));
	}

	/**
	 * The listener supplies the network task that the list wrapper then runs.
	 */
	public void loadData() {
		if (_executeAsyncTaskListener != null) {
			listArchon.setAsyncTask(_executeAsyncTaskListener.getAsyncTask());
			listArchon.executeAsyncTask();
		}
	}

	/**
	 * Reconciles the rows with AppDataPool.Attentions. In delete mode it first collects every item
	 * whose user is missing from the pool or no longer followed, then removes those items.
	 * Collecting first keeps the index loop stable. For example, with 3 rows and 1 unfollowed, one
	 * item is removed and the total drops by one.
	 */
	public void syncDataPool() {

		if (_isDelete) {

			int count = adapter.getModelCount();

			List<DataPoolModel> removeList = new ArrayList<DataPoolModel>();

			for (int i = 0; i < count; i++) {

				DataPoolModel dataPoolItem = adapter.getPoolItem(i);

				// Items with id 0 are skipped, so this pass never removes them.
				if (dataPoolItem.getId() == 0) {
					continue;
				}

				UserModel user = AppDataPool.Attentions
						.get(dataPoolItem);

				if (user == null || !user.isAttentioned()) {
					removeList.add(dataPoolItem);
				}
			}

			// With nothing to remove, the list is only redrawn so that follow flags changed
			// elsewhere show up.
			if (removeList.size() == 0) {
				adapter.notifyDataSetChanged();
				return;
			}

			for (DataPoolModel dataPoolItem : removeList) {
				adapter.remove(dataPoolItem);
				adapter.decreaseTotal();
			}

			removeList.clear();

			prepare();

		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The list wrapper's prepare runs only once the adapter has no models left, such as after the
	 * last followed user is removed.
	 */
	private void prepare() {
		int count = adapter.getModelCount();

		if (count == 0) {
			listArchon.prepare();
		}
	}

	public int getCount() {
		return adapter.getModelCount();
	}

	public void refresh() {
		listArchon.manualRefresh();
	}

	// getter

	public NeighbourhoodAttentionAdapter getAdapter() {
		return adapter;
	}

	public Activity getActivity() {
		return _activity;
	}

	public RefreshListArchon getList() {
		return listArchon;
	}

	// event

	public void setOnExecuteAsyncTaskListener(
			OnExecuteAsyncTaskListener listener) {
		_executeAsyncTaskListener = listener;
	}

	// interface

	public interface OnExecuteAsyncTaskListener {
		public NetworkAsyncTask getAsyncTask();
	}

}
