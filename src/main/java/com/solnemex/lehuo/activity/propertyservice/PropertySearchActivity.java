/*
 * Shows the user's property reports in a pull-to-refresh list and lets them open report images,
 * rate a report, or withdraw one from a popup menu. onCreate clears pending property-report push
 * and notification state, builds the list and the withdraw task, then starts the first load; later
 * loads come from the list's load-data callback. The adapter is the shared state: rating results
 * and withdraw completions are written back into it by report id, and the menu reads back the row
 * picked by the withdraw button.
 */
package com.solnemex.lehuo.activity.propertyservice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.ImageViewerActivity;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.propertyservice.PropertySearchAdapter;
import com.solnemex.lehuo.application.AppNotification;
import com.solnemex.lehuo.application.AppPush;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.propertyservice.PropertyCancleAsyncTask;
import com.solnemex.lehuo.asynctask.propertyservice.PropertySearchAsyncTask;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.propertyservice.PropertyReportModel;
import com.solnemex.lehuo.popup.MenuPopup;
import com.solnemex.lehuo.popup.base.BasePopup;

import java.util.List;

public class PropertySearchActivity extends NavigationActivity {

	public static final String EXTRA_ID = "EXTRA_ID";

	/**
	 * Request code for PropertyRateActivity; onActivityResult accepts a result only when it
	 * carries this code and RESULT_OK.
	 */
	private static final int RESULT_RATE = 5001;

	private PropertySearchAdapter _adapter;
	private RefreshListArchon _listArchon;

	private MenuPopup _undoMenu;

	private TaskArchon _undoTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags are set before super.onCreate, which is given the layout to show.
		immerTitle();
		super.onCreate(savedInstanceState, R.layout.activity_property_search);
		AppPush.clearPropertyReport();
		AppNotification.clearPropertyReport();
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RESULT_RATE && resultCode == RESULT_OK) {
			// The rate screen returns the report id under EXTRA_ID; a missing extra gives 0, which
			// the id > 0 check skips, so no row is marked rated.
			long id = data.getLongExtra(EXTRA_ID, 0);
			if (id > 0) {
				_adapter.updateRateState(id, true);
			}
		}
	}

	private void initView() {
		initList();
		initPopup();
	}

	private void initList() {
		_listArchon = new RefreshListArchon(this, R.id.listView);
		// The list shows its refreshing state while the first load started at the end of onCreate
		// runs.
		_listArchon.setRefreshing(true);
		_listArchon.getListView().setDividerHeight(0);
		_listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {

			@Override
			public void onLoadData() {
				loadData();
			}
		});

		_adapter = new PropertySearchAdapter(this, _listArchon.getListView());
		_adapter.setOnImageClickListener(new PropertySearchAdapter.OnImageClickListener() {

			@Override
			public void onClick(View view, List<ImageModel> images, int position, int inposition) {
				// Only inposition, the index of the tapped image within the row, picks the
				// starting image; the row position is not used.
				ImageViewerActivity.createInstance(PropertySearchActivity.this,
						ImageModel.getOriginalArray(images), inposition);
			}
		});
		_adapter.setOnRateClickListener(new PropertySearchAdapter.OnRateClickListener() {

			@Override
			public void onClick(View view, int position) {
				PropertyReportModel model = (PropertyReportModel) _adapter.getItem(position);
				if (model != null) {
					startActivityForResult(
							new Intent(PropertySearchActivity.this, PropertyRateActivity.class)
									.putExtra(EXTRA_ID, model.getId()),
							RESULT_RATE);
				}
			}
		});
		_adapter.setOnUndoClickListener(new PropertySearchAdapter.OnUndoClickListener() {

			@Override
			public void onClick(View view, int position) {
				// Stores the tapped row so the menu's withdraw button, which runs later, can read
				// it back through _listArchon.getAdapterSelection().
				_adapter.setSelection(position);
				showUndoMenu();
			}
		});
		_listArchon.setAdapter(_adapter);
	}

	private void initPopup() {
		_undoMenu = new MenuPopup(this);
		_undoMenu.addButton(R.string.popup_menu_community_property_report_undo,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = _listArchon.getAdapterSelection();
						PropertyReportModel model = (PropertyReportModel) _adapter.getItem(position);
						if (model != null) {
							submitData(model.getId(), position);
						}
						// The menu closes even when no model is found at the stored position.
						_undoMenu.dismiss();
					}
				}, MenuPopup.TYPE_COMMAND, 0);
		_undoMenu.addButton(R.string.popup_menu_cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_undoMenu.dismiss();
			}
		}, MenuPopup.TYPE_CANCEL, R.dimen.popup_menu_button_blank_large);
	}

	private void showUndoMenu() {
		BasePopup.prepare(_undoMenu);
		_undoMenu.show();
	}

	private void loadData() {
		// Each load builds a new task from the number of models the adapter already holds (0 on
		// the first load).
		_listArchon.setAsyncTask(new PropertySearchAsyncTask(_listArchon.getAdapter()
				.getModelCount()));
		_listArchon.executeAsyncTask();
	}

	private void initSubmit() {
		// Confirmation and waiting are both enabled, so a withdraw asks the user first and shows
		// progress while it runs.
		_undoTask = new TaskArchon(this, 1, true);
		_undoTask.setConfirmEnabled(true);
		_undoTask.setWaitingEnabled(true);
	}

	private void submitData(final long id, final int position) {
		// Listeners are replaced on every call so they capture this id and position; on confirm,
		// submitData runs again with the same values, re-registering them before executing.
		_undoTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {

			@Override
			public void onConfirm() {
				submitData(id, position);
			}
		});
		_undoTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

			@Override
			public void OnLoaded(JsonEvent event) {
				// The row is marked withdrawn by report id rather than by position.
				_adapter.updateUndoState(id,true);
			}
		});
		_undoTask.executeAsyncTask(new PropertyCancleAsyncTask(id));
	}
	
	ImageButton im_titlebar_left;
	
	private void immerTitle() {  
	    // API 19 and up gets a translucent status bar.
	    if (Build.VERSION.SDK_INT >= 19) {  
	        getWindow().addFlags(  
	                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	    }  
	    if (Build.VERSION.SDK_INT >= 21) {  
	        Window window = getWindow();  
	        // On API 21 and up the translucent flag is swapped for a layout drawn behind the
	        // status bar, with the bar color set to 0, fully transparent.
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	        window.getDecorView().setSystemUiVisibility(  
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE  
	                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);  
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  
	        window.setStatusBarColor(0);  
	    }  
	}
}
