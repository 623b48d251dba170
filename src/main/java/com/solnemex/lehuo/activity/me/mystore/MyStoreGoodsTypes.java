/*
 * Lists the store's goods categories as inflated rows inside a LinearLayout, letting the user add,
 * edit or delete a category, or in goods mode open one category's goods. The "which" extra picks
 * the mode: "goods" hides the add button and the edit controls and makes a row tap open
 * MyStoreGoods, while any other value makes taps open the edit form. Two task holders share
 * typeslist and types_ll. The fetch task appends results to typeslist and redraws; the remove task
 * clears both and fetches again. Result codes from child screens decide between refetching and
 * simply redrawing.
 */
package com.solnemex.lehuo.activity.me.mystore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.MyStore_RemovegoodsTypeAsyncTask;
import com.solnemex.lehuo.asynctask.MyStore_getGoodsTypesAsync;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.me.MyStore_GoodsTypesModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MyStoreGoodsTypes extends Activity{
	
	
	ImageButton im_titlebar_left,im_titlebar_right;
	LinearLayout types_ll;
	/**
	 * In-memory copy that rows are drawn from; the load callback only appends to it, so every
	 * refetch path clears it first.
	 */
	List<MyStore_GoodsTypesModel> typeslist = new ArrayList<MyStore_GoodsTypesModel>();
	private TaskArchon _getTask;
	private TaskArchon _getTask_remove;
	TextView title_tv;
	private String which = "";
	
	private MessageDialog _exitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before the mode check below reads "which".
		getParam();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystoregoodstypes);
		
		im_titlebar_right = (ImageButton) findViewById(R.id.im_titlebar_right);
		im_titlebar_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(MyStoreGoodsTypes.this,
						MyStoreGoodsTypes_Add.class), 1);
			}
		});
		
		title_tv = (TextView)findViewById(R.id.tv_titlebar);
		
		// If the intent has no "which" extra, getParam leaves it null; "goods".equals(null) is
		// false, so that case behaves as edit mode.
		if ("goods".equals(which))
		{
			im_titlebar_right.setVisibility(View.GONE);
			// The title is set only in goods mode; otherwise the layout's own title text stays.
			title_tv.setText("商品管理");
		}
		
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		types_ll = (LinearLayout)findViewById(R.id.types_ll);
		
    	// Both task holders are created before loadData, which uses _getTask.
    	initTask();
    	initTask_Remove();
        loadData();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 and RESULT_OK clear the list and refetch; 2 only redraws the existing typeslist
		// without a fetch; RESULT_CANCELED and anything else leave the screen as is.
		// MyStoreGoodsTypes_Add returns 1 after a successful save.
		switch (resultCode) {
		case 1:
			typeslist.clear();
			types_ll.removeAllViews();
			loadData();
			break;
			
		case 2:
			types_ll.removeAllViews();
			CreateList(typeslist);
			break;
			
		case RESULT_OK:
			typeslist.clear();
			types_ll.removeAllViews();
			loadData();
			break;

		default:
			break;
		}
	}
	private void initTask()
    {
        _getTask = new TaskArchon(this, 0);
        _getTask.setConfirmEnabled(true);
        _getTask.setWaitingEnabled(true);
        _getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {     
			@Override
			public void onConfirm() {
			}
		});
        _getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				// Assumes the event from this fetch task is a ModelListEvent and that each element
				// is a MyStore_GoodsTypesModel.
				Collection<ModelInterface> data = ((ModelListEvent)event).getModelList();    
				 // A null or empty result leaves types_ll untouched; the refetch paths have
				 // already emptied it, so the screen then shows no rows.
				 if (data != null && !data.isEmpty())
		         {
					 for (Iterator<ModelInterface> it = data.iterator(); it.hasNext(); )
					 {
						 MyStore_GoodsTypesModel model = (MyStore_GoodsTypesModel)it.next();
						 typeslist.add(model);
					 }
					// Views are cleared before rebuilding from the whole list, so existing rows
					// are not shown twice.
					types_ll.removeAllViews();
					CreateList(typeslist);
		         }
			}
		});
    }
	private void loadData()
    {
		Log.e("----------", "Storeid================="+AppPreferences.loadUserStoreId());
		_getTask.executeAsyncTask(new MyStore_getGoodsTypesAsync(AppPreferences.loadUserStoreId()));
    }
	
	private void CreateList(List<MyStore_GoodsTypesModel> list)
	{
		View v;
		for (int i = 0; i < list.size(); i++) {
			// Each row captures its category's name, id, order and activated flag for its click
			// handlers.
			v = CreateItem(list.get(i).get_name(), list.get(i).get_id(),list.get(i).get_order(),list.get(i).get_activated());
			types_ll.addView(v);
		}
	}
	
	private View CreateItem(final String name,final int id,final int order,final int yxbs)
	{
		// Rows are full width with a fixed height of 220 pixels and 10-pixel margins above and
		// below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,220);
		// Inflated without a parent, so the layout params are set explicitly right after.
		View view = LayoutInflater.from(this)
				.inflate(R.layout.mystore_goodstypes_item, null);
		lp.setMargins(0, 10, 0, 10);
		view.setLayoutParams(lp);
		TextView name_tv = (TextView)view.findViewById(R.id.name_tv);
		name_tv.setText(name);
		LinearLayout edit_ll = (LinearLayout)view.findViewById(R.id.edit_ll);
		LinearLayout goodsmanege_ll = (LinearLayout)view.findViewById(R.id.goodsmanege_ll);
		
		// Goods mode swaps the edit block for the goods-management block in each row.
		if ("goods".equals(which))
		{
			edit_ll.setVisibility(View.GONE);
			goodsmanege_ll.setVisibility(View.VISIBLE);
		}
		
		TextView del_tv = (TextView)view.findViewById(R.id.del_tv);
		del_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deleting always goes through the confirmation dialog first.
				showConfirmDelDialog(id);
			}
		});
		
		TextView edit_tv = (TextView)view.findViewById(R.id.edit_tv);
		edit_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passing the current values, including a non-empty name, makes the form open in
				// edit mode; request code 1.
				startActivityForResult(new Intent(MyStoreGoodsTypes.this,
						MyStoreGoodsTypes_Add.class).putExtra("name", name).putExtra("order", order).putExtra("yxbs", yxbs).putExtra("id", id), 1);
			}
		});
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("goods".equals(which))
				{
					// Opened without waiting for a result, so returning from the goods screen does
					// not refetch the categories.
					startActivity(new Intent(MyStoreGoodsTypes.this,
							MyStoreGoods.class).putExtra("id", id).putExtra("name", name));
				}
				else
					startActivityForResult(new Intent(MyStoreGoodsTypes.this,
							MyStoreGoodsTypes_Add.class).putExtra("name", name).putExtra("order", order).putExtra("yxbs", yxbs).putExtra("id", id), 1);
			}
		});
		return view;
	}
	
	
	
	private void initTask_Remove()
    {
        _getTask_remove = new TaskArchon(this, 0);
        _getTask_remove.setConfirmEnabled(true);
        _getTask_remove.setWaitingEnabled(true);
        _getTask_remove.setOnConfirmListener(new TaskArchon.OnConfirmListener() {     
			@Override
			public void onConfirm() {
			}
		});
        _getTask_remove.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				 // Runs whatever the delete response holds: the list and views are emptied and the
				 // categories are fetched again.
				 typeslist.clear();
				 types_ll.removeAllViews();
		        loadData();
			}
		});
    }
	
	private void delType(int id)
	{
		_getTask_remove.executeAsyncTask(new MyStore_RemovegoodsTypeAsyncTask(id));
	}
	
	
	private void showConfirmDelDialog(final int id)
    {
        BaseDialog.prepare(_exitDialog);
        // The message comes from a string resource formatted with the app name.
        _exitDialog = new MessageDialog(MyStoreGoodsTypes.this, String.format(getString(R.string.mystore_goodstypes_del), getString(R.string.app_name)));

        _exitDialog.setConfirmButton(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
            	// The delete task starts before the dialog is dismissed; id is the one captured by
            	// the tapped row.
            	delType(id);
                _exitDialog.dismiss();
            }
        });
        _exitDialog.setCancelButton(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                _exitDialog.dismiss();
            }
        });
        _exitDialog.show();
    }
	
	private void getParam()
    {
        Intent intent = getIntent();
        // Yields null when the extra is absent, overwriting the initial empty string.
        which = intent.getStringExtra("which");
    }
}
