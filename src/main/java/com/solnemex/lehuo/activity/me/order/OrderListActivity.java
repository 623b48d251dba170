/*
 * Shows the user's orders in a refreshable list filtered by the "which" intent extra, and offers
 * two public network flows. setOrderStatus runs an order update through getTask and refreshes the
 * list once it loads. loadGoodslistData fetches one order's details through getGoodslistTask,
 * rebuilds listforpay from its snapshots and opens OrderPayActivity with them. Both tasks finish
 * this activity when cancelled and rerun when confirmed. The static instance field points at the
 * live activity from onCreate until its own onDestroy.
 */
package com.solnemex.lehuo.activity.me.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.home.business.OrderPayActivity;
import com.solnemex.lehuo.adapter.me.order.OrderListAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.me.order.OrderDetailAsyncTask;
import com.solnemex.lehuo.asynctask.me.order.OrderListAsyncTask;
import com.solnemex.lehuo.asynctask.me.order.OrderUpdateAsyncTask;
import com.solnemex.lehuo.model.Business_OrderSnapModel;
import com.solnemex.lehuo.model.me.MyOrderModel;
import com.solnemex.lehuo.model.product.ProductModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends Activity{
	 /**
	  * Set in onCreate and cleared in onDestroy only if it still points at this object, so a newer
	  * instance is not wiped by an older one being destroyed.
	  */
	 public static OrderListActivity instance = null;
	 private RefreshListArchon listArchon;
	 private OrderListAdapter adapter;
	 private int which;
	 MyOrderModel ordermodel = new MyOrderModel();
	 private TaskArchon getTask ,getGoodslistTask;
	 /**
	  * getPrice and getordercode hold the arguments of the last loadGoodslistData call, because
	  * the loaded listener and the retry run later and read them from here.
	  */
	 private double getPrice = 0;
	 private String getordercode;
	 List<ProductModel> listforpay = new ArrayList<ProductModel>();
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads "which" before the list is built, because the first loadData below passes it to
		// OrderListAsyncTask.
		getParam();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorderlist);
		instance = this;
        initView();
        loadData();
        initTask();
        initGoodslistTask();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	private void initView() {
		
		listArchon = new RefreshListArchon(this, R.id.listView);
        // Shows the refresh indicator for the first load started in onCreate.
        listArchon.setRefreshing(true);
        listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
            @Override
            public void onLoadData() {
                loadData();
            }
        });
        
        listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
            	MyOrderModel orderModel = (MyOrderModel) listArchon.getItem(position);
            	// Opens details only for real list rows, keyed by the order's id under
            	// "ordercode".
            	if (listArchon.isListViewItem(position)) {
                	startActivity(new Intent(OrderListActivity.this,OrderDetailActivity.class).putExtra("ordercode", orderModel.get_id()));
                }
            }
        });
        
        adapter = new OrderListAdapter(this, listArchon.getListView());
        listArchon.setAdapter(adapter);
    }
		
		 
     private void loadData() {
        // Passes the number of models already in the adapter along with the filter value, so each
        // load request includes how many orders are already listed.
        listArchon.setAsyncTask(new OrderListAsyncTask(listArchon.getAdapter()
                .getModelCount(), which));
        listArchon.executeAsyncTask();
    }
     
     private void initTask() {
     	// Confirm reloads the order list, and cancel closes this screen.
     	getTask = new TaskArchon(this, 0);
     	getTask.setConfirmEnabled(true);
     	getTask.setWaitingEnabled(true);
     	getTask.setOnCancelListener(new TaskArchon.OnCancelListener() {
 			@Override
 			public void onCancel() {
 				finish();
 			}
 		});
     	getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
 			@Override
 			public void onConfirm() {
 				loadData();
 			}
 		});
     	getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
 			@Override
 			public void OnLoaded(JsonEvent event) {
 				// After a status update succeeds the list is refreshed so the changed order shows
 				// its new state.
 				listArchon.manualRefresh();
 			}
 		});
     }
     
     public void setOrderStatus(final String orderid ,final String orderstatus){
    	 
    	 getTask.executeAsyncTask(new OrderUpdateAsyncTask(orderid, orderstatus));
     }
     
     public void loadGoodslistData(String _ordercode,Double _price) {
    	 // Both values are stored before the request starts so the loaded listener can pass them
    	 // on to the payment screen.
    	 getPrice = _price;
         getordercode = _ordercode;
		 getGoodslistTask.executeAsyncTask(new OrderDetailAsyncTask(_ordercode));
	    }
     
     private void initGoodslistTask() {
    		getGoodslistTask = new TaskArchon(this, 0);
    		getGoodslistTask.setConfirmEnabled(true);
    		getGoodslistTask.setWaitingEnabled(true);
    		getGoodslistTask.setOnCancelListener(new TaskArchon.OnCancelListener() {
    			@Override
    			public void onCancel() {
    				finish();
    			}
    		});
    		getGoodslistTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
    			@Override
    			public void onConfirm() {
    				// Confirming here reloads the goods of the same order.
    				getGoodslistTask.executeAsyncTask(new OrderDetailAsyncTask(getordercode));
    			}
    		});
    		getGoodslistTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
    			@Override
    			public void OnLoaded(JsonEvent event) {
    				ordermodel = (MyOrderModel) ((ModelEvent) event).getModel();
    				
    				// Cleared first so repeated loads do not stack products from earlier orders.
    				listforpay.clear();
    				
    				// Copies each snapshot's id, name, count, price, sale type and merchant id
    				// into a new ProductModel. Every snapshot must be a Business_OrderSnapModel or
    				// the cast fails.
    				for(int i=0;i<ordermodel.getSnaps().size();i++){
    					ProductModel productModel = new ProductModel();
    					productModel.setProductId(((Business_OrderSnapModel) ordermodel.getSnaps().get(i)).getId());
    					productModel.set_name(((Business_OrderSnapModel) ordermodel.getSnaps().get(i)).getName());
    					productModel.set_count(((Business_OrderSnapModel) ordermodel.getSnaps().get(i)).getCount());
    					productModel.set_price(((Business_OrderSnapModel) ordermodel.getSnaps().get(i)).getPrice());
    					productModel.setSaleType(((Business_OrderSnapModel) ordermodel.getSnaps().get(i)).getSaleType());
    					productModel.set_storeid(((Business_OrderSnapModel) ordermodel.getSnaps().get(i)).getMerchantid());
    					listforpay.add(productModel);
    				}
    				
    					// The price is sent as a string built by concatenation, for example 12.5
    					// becomes "12.5". "from" tells OrderPayActivity it was opened from this
    					// list.
    					startActivity(new Intent(OrderListActivity.this,OrderPayActivity.class)
    					.putExtra("ordercode", getordercode)
    					.putExtra("price", getPrice+"")
    					.putExtra("from", "myorderlist")
    					.putExtra("goodslist", (Serializable)listforpay));
    			}
    		});
    	}
     
     private void getParam() {        
         // Defaults to 0 when the extra is absent.
         which = getIntent().getIntExtra("which", 0);        
     }
}
