/*
 * Form for creating or editing a goods category with a name, a sort order and an enabled flag. The
 * "name" extra picks the mode: non-null and non-empty means edit, with the fields prefilled and
 * the edit task sent with the passed id; otherwise the add task is used. Submission goes through a
 * TaskArchon that is given the confirm button, checkInput as its input check and submitData as its
 * confirm action. On load, the screen returns result code 1 and finishes, which the category list
 * treats as a signal to refetch.
 */
package com.solnemex.lehuo.activity.me.mystore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.MyStore_AddGoodsTypeAsyncTask;
import com.solnemex.lehuo.asynctask.MyStore_EditGoodsTypeAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class MyStoreGoodsTypes_Add extends Activity{
	
	Button confirm_btn;
	ImageButton im_titlebar_left;
	EditText name_et;
	EditText order_et;
	private TaskArchon _submitTask;
	private String name;
	private int order,yxbs,id;
	private RelativeLayout _layoutEnable;
    private CheckBox _checkEnable;
    /**
     * Recomputed from the checkbox on every submit: 1 for checked, 0 for unchecked.
     */
    private int isEnable = 1;
    
    TextView Title_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before the prefill below reads name, order and yxbs.
		getParam();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystore_goodstypes_add);
	  
		name_et = (EditText)findViewById(R.id.name_et);
		order_et = (EditText)findViewById(R.id.order_et);
		_layoutEnable = (RelativeLayout)findViewById(R.id.layoutSettingEnable);
        // Tapping the whole row toggles the checkbox; _checkEnable is assigned just below, before
        // any tap can arrive.
        _layoutEnable.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                _checkEnable.setChecked(!_checkEnable.isChecked());
            }
        });
        _checkEnable = (CheckBox) findViewById(R.id.checkSettingEnable);
        
        Title_tv = (TextView)findViewById(R.id.tv_titlebar);
        // Null or empty name means add mode, where the checkbox keeps its layout default.
        if (!"".equals(name)&&name!=null)
        {
        	Title_tv.setText("修改分类");
        	name_et.setText(name);
        	// Order is shown as decimal text and is 0 when the extra was missing.
        	order_et.setText(""+order);
        	// Only the value 1 counts as enabled; any other value leaves the box unchecked.
        	if (yxbs==1)
        		_checkEnable.setChecked(true);
        	else
        		_checkEnable.setChecked(false);
        }
        confirm_btn = (Button)findViewById(R.id.confirm_btn);
        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        initTask();
        
	}
	
	 private boolean checkInput()
     {
         boolean result = false;
         // Checks the name first and shakes only the first failing field. For example, an order of
         // "12" passes, while "", "1.5" or "99999999999", which overflows int, all shake the order
         // field.
         if (name_et.length() == 0)
         {
             GakkiAnimations.startShake(name_et);
         }
         else if (order_et.length() == 0 || !isOrderValid())
         {
             GakkiAnimations.startShake(order_et);
         }
         else
         {
             result = true;
         }
         return result;
     }

	 /**
	  * Accepts anything Integer.parseInt accepts, so negative orders such as "-3" pass.
	  */
	 private boolean isOrderValid()
     {
         try
         {
             Integer.parseInt(order_et.getText().toString());
             return true;
         }
         catch (NumberFormatException e)
         {
             return false;
         }
     }
	 
	 private void initTask()
	    {
	        _submitTask = new TaskArchon(this, 1, true);
	        _submitTask.setWaitingEnabled(true);
	        _submitTask.setConfirmEnabled(true);
	        _submitTask.setSubmitButton(R.id.confirm_btn);
	        _submitTask.setOnCheckInputListener(new TaskArchon.OnCheckInputListener()
	        {
	            @Override
	            public boolean onCheckInput() {
	                return checkInput();
	            }
	        });

	        _submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
	            @Override
	            public void OnLoaded(JsonEvent event) {
	            	// Result code 1 makes the category list clear and refetch.
	            	setResult(1);
	            	finish();
	            }
	        });
	        _submitTask.setOnConfirmListener(new TaskArchon.OnConfirmListener()
	        {
	            @Override
	            public void onConfirm() {
	            	submitData();
	            }
	        });
	    }
	 
	 private void submitData()
	    {
		 	if(_checkEnable.isChecked())
		 		isEnable = 1;
		 	else
		 		isEnable = 0;
		 	// In edit mode the id comes from the intent and is 0 if the "id" extra was missing.
		 	if (!"".equals(name)&&name!=null)
		 	{
		 		// checkInput only lets through order text that Integer.parseInt accepts, so the
		 		// parse below does not throw.
		 		_submitTask.executeAsyncTask(new MyStore_EditGoodsTypeAsyncTask(id,AppPreferences.loadUserStoreId(), name_et.getText().toString(), Integer.parseInt(order_et.getText().toString()), isEnable));
		 	}
		 	else
		 		_submitTask.executeAsyncTask(new MyStore_AddGoodsTypeAsyncTask(AppPreferences.loadUserStoreId(), name_et.getText().toString(), Integer.parseInt(order_et.getText().toString()), isEnable));
		}
	 
	 /**
	  * Missing int extras default to 0; a missing name yields null, which selects add mode.
	  */
	 private void getParam()
	    {
	        Intent intent = getIntent();
	        name = intent.getStringExtra("name");
	        order = intent.getIntExtra("order", 0);
	        yxbs = intent.getIntExtra("yxbs", 0);
	        id = intent.getIntExtra("id", 0);
	    }
}
