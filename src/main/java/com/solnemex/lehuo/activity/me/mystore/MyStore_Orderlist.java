/*
 * Shows one list of store orders, filtered by the "which" extra, with refreshing handled by
 * RefreshListArchon. loadData builds a MyStore_OrderlistAsyncTask from the adapter's model count
 * and the which value, and the archon runs it on create and whenever it asks for more data. Order
 * status changes go through setOrderStatus on a separate TaskArchon, and a completed update
 * triggers a manual refresh of the list.
 */
package com.solnemex.lehuo.activity.me.mystore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.me.order.OrderDetailActivity;
import com.solnemex.lehuo.adapter.me.MyStore_OrderlistAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.MyStore_OrderlistAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.me.order.OrderUpdateAsyncTask;
import com.solnemex.lehuo.model.me.MyOrderModel;

/**
 * 店铺订单列表，按订单状态加载
 */
public class MyStore_Orderlist extends Activity {
	private RefreshListArchon _listArchon;
	private MyStore_OrderlistAdapter _adapter;
	private TaskArchon _getTask;
	private String which;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getParam reads the intent before super.onCreate, because which must be set before
		// loadData runs below.
		getParam();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorderlist);
		initView();
		// loadData runs before initTask because it uses only _listArchon. _getTask stays null
		// until initTask, so setOrderStatus cannot be used before onCreate returns.
		loadData();
		initTask();
	}

	private void initTask() {
		_getTask = new TaskArchon(this, 0);
		_getTask.setConfirmEnabled(true);
		_getTask.setWaitingEnabled(true);
		_getTask.setOnCancelListener(new TaskArchon.OnCancelListener() {

			@Override
			public void onCancel() {
				finish();
			}
		});
		// Confirming reloads the list with loadData; it does not retry the status update.
		// Cancelling closes the screen.
		_getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {

			@Override
			public void onConfirm() {
				loadData();
			}
		});
		_getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			/*
			 * 这里添加其刷新
			 */
			@Override
			public void OnLoaded(JsonEvent event) {
				 // Refreshing after the update makes the list show the changed status.
				 _listArchon.manualRefresh();
			}
		});
	}

	// 更改订单状态
	public void setOrderStatus(String orderid, String orderstatus) {
		_getTask.executeAsyncTask(new OrderUpdateAsyncTask(orderid, orderstatus));
	}

	private void initView() {
		_listArchon = new RefreshListArchon(this, R.id.listView);
		_listArchon.setRefreshing(true);
		_listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {

			@Override
			public void onLoadData() {
				loadData();
			}
		});
		_listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MyOrderModel _model = (MyOrderModel) _listArchon
						.getItem(position);
				// Only positions that isListViewItem accepts open OrderDetailActivity, and the
				// model's id is passed as "ordercode".
				if (_listArchon.isListViewItem(position)) {
					// 跳转到订单界面
					Log.e("", "----------------------------------"+_model.get_id());
					MyStore_Orderlist.this.startActivity(new Intent(
							MyStore_Orderlist.this, OrderDetailActivity.class)
							.putExtra("ordercode", _model.get_id()));
				}
			}
		});
		_adapter = new MyStore_OrderlistAdapter(this, _listArchon
				.getListView());
		_listArchon.setAdapter(_adapter);
	}

	private void loadData() {
		// The first argument is the adapter's current model count: 0 on the first load, or 20 once
		// twenty orders are listed, so each load depends on how much has already been loaded.
		_listArchon.setAsyncTask(new MyStore_OrderlistAsyncTask(_listArchon.getAdapter().getModelCount(), which));
		_listArchon.executeAsyncTask();
	}

	private void getParam() {
		which = getIntent().getStringExtra("which");
	}
}
