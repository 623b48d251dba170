/*
 * Shows the user's saved neighbourhood posts in a pull-to-refresh list and lets them open a post,
 * open its author's profile, or delete it. The list helper calls loadData again whenever it wants
 * more rows. Tapping a row opens the link page in browse mode, and a long press opens a confirm
 * popup that holds that row's model. Confirming runs one shared remove task and, when it reports
 * back, drops the item from the adapter. Touch dispatch passes taps and drags to the popup,
 * sharing isPressed and the last raw coordinates with the long-press handler.
 */
package com.solnemex.lehuo.activity.me.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodLinkActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodPersonActivity;
import com.solnemex.lehuo.adapter.neighborhood.NeighbourhoodFavoriteAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodFavoriteRemoveAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodFavoritesAsyncTask;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodFavoriteModel;
import com.solnemex.lehuo.popup.NeighborhoodConfirmPopup;
import com.solnemex.lehuo.popup.base.BasePopup;

public class FavoriteNeighbourhoodActivity extends NavigationActivity {
	ImageButton im_titlebar_left;
	private RefreshListArchon listArchon;
	private NeighbourhoodFavoriteAdapter adapter;
	private NeighborhoodConfirmPopup deletePopup;
	private TaskArchon removeTask;
	private boolean isPressed=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.activity_neighborhood_favorite);
		
		// initView must come first: loadData reads the count from listArchon, which initList
		// creates, and the delete button needs removeTask from initTask.
		initView();
		initTask();
		loadData();
		im_titlebar_left=(ImageButton)findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				FavoriteNeighbourhoodActivity.this.finish();
			}
		});
	}

	private void initView() {
		initList();
		initPopup();
	}

	private void initList() {
		listArchon = new RefreshListArchon(this, R.id.listView);
		listArchon.setRefreshing(true);
		listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {

			@Override
			public void onLoadData() {
				loadData();
			}
		});
		listArchon.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions the list helper does not report as data items are ignored; returning
				// true still consumes the long press, so no item click follows it.
				if (!listArchon.isListViewItem(position)) {
					return true;
				}
				NeighborhoodFavoriteModel model = (NeighborhoodFavoriteModel) listArchon
						.getItem(position);
				if (model != null) {
					// Marks this gesture as a long press, so dispatchTouchEvent does not pass the
					// finger-up that ends it to the popup as a tap.
					isPressed = true;
				    toggleDeletePopup(view, model, position);
				}
				return true;
			}
		});
		listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!listArchon.isListViewItem(position)) {
					return;
				}
				NeighborhoodFavoriteModel model = (NeighborhoodFavoriteModel)listArchon
						.getItem(position);
				if(model!=null){
					// The link page gets the link id, author id, URL and title, and is opened in
					// browse mode.
					Intent intent=new Intent(FavoriteNeighbourhoodActivity.this, NeighbourhoodLinkActivity.class)
					.putExtra("EXTRA_ID", model.getLinkId())
					.putExtra("EXTRA_USER_ID", model.getUserId())
					.putExtra("EXTRA_URL", model.getUrl())
					.putExtra("EXTRA_TITLE", model.getTitle())
					.putExtra("EXTRA_MODE", NeighbourhoodLinkActivity.MODE_BROWSE);
					startActivity(intent);
				}
				
			}
		});
		// The adapter is built on the helper's own ListView, and its author callback opens the
		// profile by user id rather than the link.
		adapter=new NeighbourhoodFavoriteAdapter(this, listArchon.getListView());
		adapter.setOnPersonClickListener(new NeighbourhoodFavoriteAdapter.OnPersonClickListener(){

			@Override
			public void onClick(NeighborhoodFavoriteModel model) {
				startActivity(new Intent(FavoriteNeighbourhoodActivity.this, NeighbourhoodPersonActivity.class)
				.putExtra("EXTRA_ID", model.getUserId()));
			}
			
		});
		listArchon.setAdapter(adapter);
	}
	
	private void initPopup() {
		deletePopup = new NeighborhoodConfirmPopup(this);
		deletePopup.setPosition(0.6f, 0.6f);
		deletePopup.setLeftButton(
				getString(R.string.popup_neighborhood_button_delete),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The model is held in a final local so the completion callback removes
						// this exact item, even if the popup is later shown for another row.
						final NeighborhoodFavoriteModel model = (NeighborhoodFavoriteModel)deletePopup.getModel();
						if(model!=null){
							submitRemove(model.getId(), new TaskArchon.OnLoadedListener() {
								
								@Override
								public void OnLoaded(JsonEvent event) {
									// On success the item is removed from the adapter and the list
									// is re-prepared, instead of running the load task again.
									adapter.removeFavorite(model);
									listArchon.prepare();
								}
							});
						}	
						// The popup closes whether or not it held a model, without waiting for the
						// removal to finish.
						deletePopup.dismiss();	
					}
				});
		deletePopup.setRightButton(
				getString(R.string.popup_neighborhood_button_cencal),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deletePopup.dismiss();
					}
				});
	}
	/**
	 * A long press while the popup is already open closes it instead of moving it to the new row;
	 * the row position goes with the popup as its tag.
	 */
	private void toggleDeletePopup(View parent, ModelInterface model,
			int position) {
		if (!deletePopup.isShowing()) {
			BasePopup.prepare(deletePopup);
			deletePopup.setModel(model);
			deletePopup.setTag(position);
			deletePopup.show(parent);
		} else {
			deletePopup.dismiss();
		}
	}
	private void loadData() {
		
		// Each load task is built from the number of rows the list already holds.
		listArchon.setAsyncTask(new NeighborhoodFavoritesAsyncTask(listArchon
				.getCount()));
		listArchon.executeAsyncTask();
	}
	private void initTask() {
		removeTask = new TaskArchon(this,
				1);
		removeTask.setConfirmEnabled(true);
		removeTask.setWaitingEnabled(true);
	}
	/**
	 * The listener on the shared task is replaced before each run, so only the latest removal's
	 * callback is kept.
	 */
	private void submitRemove(int id, TaskArchon.OnLoadedListener listener) {
		removeTask.setOnLoadedListener(listener);
		removeTask.executeAsyncTask(new NeighborhoodFavoriteRemoveAsyncTask(id));
	}
	private float _lastX;
	private float _lastY;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if(deletePopup!=null ){
				if(!isPressed){
					deletePopup.handleTapEvent(ev.getRawX(), ev.getRawY());
				}	
			} 
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// _lastY is reset to 0 on ACTION_DOWN, so the first move of a gesture only records its
			// point; e.g. moves at y=300 then y=320 send the popup a 300-to-320 scroll on the
			// second move.
			if (_lastY > 0) {
				if (deletePopup != null) {
					deletePopup.handleScrollEvent(_lastX, ev.getRawX(),
							_lastY, ev.getRawY());
				}
			}
			_lastX = ev.getRawX();
			_lastY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			isPressed = false;
			_lastX = 0;
			_lastY = 0;
		}
		// Every event still goes to normal dispatch, so these popup hooks never swallow a touch.
		return super.dispatchTouchEvent(ev);
	}

}
