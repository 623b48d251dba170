/*
 * Lists the user's favourite products in a pull-to-refresh list, opens a product's detail page on
 * tap, and deletes a favourite after a long press and confirmation. Setup is split across the
 * base-class hooks setView, initView, initData and initListener, and initData and initListener
 * both rely on the list helper built in initView. Deleting clears the list and runs the shared
 * remove task, whose one fixed listener then refreshes the list. Touch dispatch shares isPressed
 * and the last raw coordinates with the long-press handler to route taps and drags to the popup.
 */
package com.solnemex.lehuo.activity.me.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.business.product.ProductDetailActivity;
import com.solnemex.lehuo.adapter.business.product.ProductListAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.business.product.ProductListAsyncTask;
import com.solnemex.lehuo.asynctask.me.favorite.FavoriteProductRemoveAsyncTask;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.product.ProductModel;
import com.solnemex.lehuo.popup.NeighborhoodConfirmPopup;
import com.solnemex.lehuo.popup.base.BasePopup;

import java.util.ArrayList;

public class FavoriteProductActivity extends BaseNewActivity {
	private RefreshListArchon listArchon;
	private ProductListAdapter adapter;
	private NeighborhoodConfirmPopup deletePopup;
	private TaskArchon removeTask;
	private boolean isPressed = false;
	/**
	 * Set before super.onCreate so it exists while base setup runs. Cleared in onDestroy.
	 */
	public static FavoriteProductActivity instance=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance=this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// The static reference is cleared only while it still points here, so a newer instance
		// created before this one is destroyed keeps its own.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public int setView() {
		return R.layout.activity_favorite_product;
	}

	@Override
	public void initView() {
		initList();
		initPopup();
	}

	private void initPopup() {
		deletePopup = new NeighborhoodConfirmPopup(this);
		deletePopup.setPosition(0.6f, 0.6f);
		deletePopup.setLeftButton(
				getString(R.string.popup_neighborhood_button_delete),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The list is cleared before the removal runs, and the remove task's
						// listener refreshes it afterwards rather than removing a single row.
						deletePopup.dismiss();
						listArchon.clear();
						// The popup's model is the ProductModel stored by the long press that
						// opened it.
						submitRemove(((ProductModel) deletePopup.getModel()).getProductId());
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
				// Positions that are not data items are ignored; returning true still consumes the
				// long press.
				if (!listArchon.isListViewItem(position)) {
					return true;
				}
				ProductModel model = (ProductModel) listArchon
						.getItem(position);
				if (model != null) {
					// Marks this gesture as a long press, so its finger-up is not sent to the
					// popup as a tap.
					isPressed = true;
					toggleDeletePopup(view, model, position);
				}
				return true;
			}
		});

		// The adapter starts empty, and rows arrive only through loadData.
		adapter = new ProductListAdapter(this,new ArrayList<ModelInterface>(), listArchon.getListView());
		listArchon.setAdapter(adapter);
	}

	@Override
	public void initData() {
		initRemoveTask();
		loadData();
	}
	
	
	/**
	 * 加载商品
	 */
	public void loadData() {
		// The first argument is the number of rows already held, and the second is fixed at 0.
		listArchon.setAsyncTask(new ProductListAsyncTask(listArchon.getCount(),
				0));
		listArchon.executeAsyncTask();
	}

	private void initRemoveTask() {
		removeTask = new TaskArchon(this, 1);
		removeTask.setConfirmEnabled(true);
		removeTask.setWaitingEnabled(true);
		// Set once here, so every successful removal triggers a manual refresh of the whole list.
		removeTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				listArchon.manualRefresh();
			}
		});
	}
	private void submitRemove(int id) {

		removeTask.executeAsyncTask(new FavoriteProductRemoveAsyncTask(id));
	}
	@Override
	public void initListener() {
		listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (!listArchon.isListViewItem(position)) {
					return;
				}
				ProductModel model = (ProductModel) listArchon
						.getItem(position);
				// Sale types below 2 use 90001, type 2 uses 91001, and any higher type keeps the
				// 90001 default; e.g. saleType 3 yields 90001. The sale type is also passed on to
				// the detail page.
				int storeType = model.getSaleType();
				// the sale type selects the merchant
				int merchantId = 90001;
				if (storeType < 2) {
					merchantId = 90001;
				} else if (storeType == 2) {
					merchantId = 91001;

				}
				if(model!=null){
					startActivity(new Intent(FavoriteProductActivity.this, ProductDetailActivity.class)
					.putExtra("productId", model.getProductId())
					.putExtra("saleType", storeType)
					.putExtra("merchantId", merchantId));
				}
			}
		});
		
	}
	private float _lastX;
	private float _lastY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (deletePopup != null) {
				if (!isPressed) {
					deletePopup.handleTapEvent(ev.getRawX(), ev.getRawY());
				}
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// A zero _lastY means no point has been recorded since ACTION_DOWN, so the first move
			// only records its position.
			if (_lastY > 0) {
				if (deletePopup != null) {
					deletePopup.handleScrollEvent(_lastX, ev.getRawX(), _lastY,
							ev.getRawY());
				}
			}
			_lastX = ev.getRawX();
			_lastY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			isPressed = false;
			_lastX = 0;
			_lastY = 0;
		}
		return super.dispatchTouchEvent(ev);
	}
	private void toggleDeletePopup(View parent, ModelInterface model,
			int position) {
		// A long press while the popup is showing closes it; otherwise the popup is filled with
		// the row's model and position and shown at the pressed row.
		if (!deletePopup.isShowing()) {
			BasePopup.prepare(deletePopup);
			deletePopup.setModel(model);
			deletePopup.setTag(position);
			deletePopup.show(parent);
		} else {
			deletePopup.dismiss();
		}
	}
}
