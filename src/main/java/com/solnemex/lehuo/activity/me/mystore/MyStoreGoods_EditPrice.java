/*
 * Edits the price and stock of a good passed in the intent extra "model". Stock can be typed or
 * stepped with the plus and minus images, and it never goes below 0 through those buttons.
 * Submission goes through a TaskArchon bound to submit_btn, with checkInput registered as its
 * input check and submitData as its confirm action. On success the activity returns result 1 and
 * closes.
 */
package com.solnemex.lehuo.activity.me.mystore;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.MyStore_EditGoodPriceKucunAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.model.me.MyStore_GoodsModel;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class MyStoreGoods_EditPrice extends Activity {
	ImageButton im_titlebar_left;
	EditText price_et, kucun_et;
	ImageView minus_iv,add_iv;
	Button submit_btn;
	
	MyStore_GoodsModel model = new MyStore_GoodsModel();
	private TaskArchon _submitTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getParam();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystoregoods_editprice);
		
		im_titlebar_left=(ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		kucun_et=(EditText) findViewById(R.id.kucun_et);
		price_et=(EditText) findViewById(R.id.price_et);
		add_iv=(ImageView) findViewById(R.id.add_iv);
		minus_iv=(ImageView) findViewById(R.id.minus_iv);
		submit_btn=(Button) findViewById(R.id.submit_btn);
		kucun_et.setText(model.get_kucun_count()+"");
		price_et.setText(model.get_price()+"");
		
		kucun_et.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// When the field is empty at a key event it is refilled with "0"; returning false
				// lets the key be handled normally.
				if (kucun_et.length() == 0) {
					kucun_et.setText("0");
				}
				return false;
			}
		});
		
		add_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// readKucun treats empty as 0, so for example "3" becomes 4 and empty becomes 1.
				int addshu=readKucun()+1;
				kucun_et.setText(addshu+"");
			}
		});
		minus_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrements only above 0, so the buttons cannot make the stock negative.
				if(readKucun()>0){
					int minusshu=readKucun()-1;
					kucun_et.setText(minusshu+"");
				}
			}
		});
		
		initTask();
	}
	private void initTask(){
		_submitTask = new TaskArchon(this, 1, true);
		_submitTask.setWaitingEnabled(true);
		_submitTask.setConfirmEnabled(true);
		_submitTask.setSubmitButton(R.id.submit_btn);
		
		_submitTask.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
			@Override
			public boolean onCheckInput() {
				return checkInput();
			}
		});
		_submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			public void OnLoaded(JsonEvent event) {
				setResult(1);
				finish();
			}
		});
		_submitTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				submitData();
			}
		});
	}
	private void submitData() {
		Double price=0.0;
		// An empty price is sent as 0.0; text that is not a number shakes the field and returns
		// without sending.
		if(!"".equals(price_et.getText().toString())&&price_et.getText().toString()!=null){
			try {
				price=Double.parseDouble(price_et.getText().toString());
			} catch (NumberFormatException e) {
				GakkiAnimations.startShake(price_et);
				return;
			}
		}
		// Stock is sent as typed; an empty stock is sent as 0.
		int kucun=readKucun();
		_submitTask.executeAsyncTask(new MyStore_EditGoodPriceKucunAsyncTask(
				model.get_id(),AppPreferences.loadUserStoreId(), price,kucun));
	}
	private int readKucun() {
		String s = kucun_et.getText().toString();
		// Integer.parseInt throws NumberFormatException for non-digit text or values outside int
		// range.
		return s.length() == 0 ? 0 : Integer.parseInt(s);
	}
	private boolean checkInput() {
		boolean valid = true;
		// Only an empty price fails the check; the stock field is not checked here.
		if (price_et.length()==0) {
			GakkiAnimations.startShake(price_et);
			valid = false;
		}
		return valid;
	}
	private void getParam(){
		model = (MyStore_GoodsModel) this.getIntent().getSerializableExtra("model");
	}
}
