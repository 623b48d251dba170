/*
 * Lists community service reservations and lets each row be rated or undone. Rows are loaded by an
 * async task run through a RefreshListArchon, whose load listener calls loadData. A rate click
 * opens the rating screen for the row's id with request code RESULT_RATE, and onActivityResult
 * marks that id as rated when the screen returns OK. An undo click stores the row as the adapter
 * selection and shows a popup menu. The menu's undo button reads that selection back and runs an
 * undo task through a TaskArchon, after which the row is marked as undone.
 */
package com.solnemex.lehuo.activity.home.myservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.CommunityServiceReservationAdapter;
import com.solnemex.lehuo.application.AppNotification;
import com.solnemex.lehuo.application.AppPush;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.CommunityServiceReservationUndoAsyncTask;
import com.solnemex.lehuo.asynctask.CommunityServiceReservationsAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.model.CommunityServiceReservationModel;
import com.solnemex.lehuo.popup.MenuPopup;
import com.solnemex.lehuo.popup.base.BasePopup;

public class CommunityServiceReservationsActivity extends NavigationActivity {
	/**
	 * This request code lets onActivityResult tell the rating screen's result apart from any
	 * other.
	 */
	private static final int RESULT_RATE = 6001;

	private RefreshListArchon _listArchon;
	private CommunityServiceReservationAdapter _adapter;
	
	private MenuPopup _undoMenu;
	private TaskArchon _undoTask;
	
	public static final String EXTRA_ID = "EXTRA_ID";
	ImageButton im_titlebar_left;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,
				R.layout.activity_community_service_reservations);

		// Opening the list clears pending push and notification state for service reservations.
		AppPush.clearServiceReservation();
		AppNotification.clearServiceReservation();

		initView();
		initSubmit();

		loadData();
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	// 评价界面返回后更新列表中的评价状态
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The id comes back under the rating screen's EXTRA_ID. A missing extra gives 0 and
		// changes nothing.
		if (requestCode == RESULT_RATE && resultCode == Activity.RESULT_OK) {
			long id = data.getLongExtra(CommunityServiceRateActivity.EXTRA_ID,
					0);
			if (id > 0)
				_adapter.updateRateState(id, true);
		}
	}

	private void initView() {
		initList();
		initPopup();
	}

	private void initList() {
		_listArchon = new RefreshListArchon(this, R.id.listView);
		_listArchon.setRefreshing(true);
		_listArchon.getListView().setDividerHeight(0);
		_listArchon
				.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
					@Override
					public void onLoadData() {
						loadData();
					}
				});

		_adapter = new CommunityServiceReservationAdapter(this,
				_listArchon.getListView());
		_adapter.setOnRateClickListener(new CommunityServiceReservationAdapter.OnRateClickListener() {
			
			@Override
			public void onClick(View view, int position) {
				// A null model, for a position with no item, starts no rating screen.
				CommunityServiceReservationModel model = (CommunityServiceReservationModel) _adapter
						.getItem(position);
				if (model != null) {
					Intent intent = new Intent(
							CommunityServiceReservationsActivity.this,
							CommunityServiceRateActivity.class).putExtra(
							CommunityServiceRateActivity.EXTRA_ID,
							model.getId());
					startActivityForResult(intent, RESULT_RATE);
				}
			}
		});
		
		_adapter.setOnUndoClickListener(new CommunityServiceReservationAdapter.OnUndoClickListener() {
			
			@Override
			public void onClick(View view, int position) {
				// The selection must be stored before the menu opens, because the menu's undo
				// button does not receive the position; it reads it back from the list archon.
				_adapter.setSelection(position);
				showUndoMenu();
			}
		});
		
		_listArchon.setAdapter(_adapter);
	}

	private void initPopup() {
		_undoMenu = new MenuPopup(this);
		_undoMenu.addButton(R.string.popup_menu_community_service_reservation_undo,
				new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// This reads the position stored by the undo click. A null model skips the
						// task, but the menu still closes.
						int position = _listArchon.getAdapterSelection();
						CommunityServiceReservationModel model = (CommunityServiceReservationModel) _adapter.getItem(position);
						if (model != null)
							submitData(model.getId(), position);
						
						_undoMenu.dismiss();
					}
				}, MenuPopup.TYPE_COMMAND, 0);

		_undoMenu
				.addButton(R.string.popup_menu_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						_undoMenu.dismiss();
					}
				}, MenuPopup.TYPE_CANCEL, R.dimen.popup_menu_button_blank_large);
	}
	
	private void showUndoMenu() {
		BasePopup.prepare(_undoMenu);
		_undoMenu.show();
	}
	
	private void loadData() {
		// A new task is installed before each run, built from the number of models the adapter
		// already holds.
		_listArchon.setAsyncTask(new CommunityServiceReservationsAsyncTask(_listArchon.getAdapter().getModelCount()));
		_listArchon.executeAsyncTask();
	}

	private void initSubmit() {
		_undoTask = new TaskArchon(this, 1, true);
		_undoTask.setConfirmEnabled(true);
		_undoTask.setWaitingEnabled(true);
	}

	private void submitData(final long id, final int position) {
		// The listeners are replaced on every call so they capture this call's id and position. A
		// confirm repeats the same undo for the same id.
		_undoTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				submitData(id, position);
			}
		});
		_undoTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent ev) {
				// The row is updated by id rather than by position.
				_adapter.updateUndoState(id, true);
			}
		});
		_undoTask.executeAsyncTask(new CommunityServiceReservationUndoAsyncTask(id));
	}
}
