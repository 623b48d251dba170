/*
 * Lets the user edit a goods quantity and returns it to the caller. The starting value comes from
 * the "count" extra. The plus and minus buttons and direct typing all update shu and the text
 * field, and a text watcher keeps shu in step with what is typed. Confirm returns the typed number
 * as "editcount" with result code 1; cancel closes without setting a result.
 */
package com.solnemex.lehuo.activity.lehuo.groupbuying;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solnemex.lehuo.R;

public class Goods_EditCount extends Activity {

	ImageView add_btn,minus_btn;
	/**
	 * Current quantity; the minus button never takes it below 1.
	 */
	private int shu = 1;
	EditText shu_et;
	Button cancle_btn,confirm_btn;
	private String countstr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getExtra();
		super.onCreate(savedInstanceState);
		//不显示标题栏  
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.goods_editcount);
		 add_btn=(ImageView)findViewById(R.id.add_btn);
		 minus_btn=(ImageView)findViewById(R.id.minus_btn);
		 shu_et=(EditText)findViewById(R.id.shu_et);
		 // An extra of "0" leaves the field empty instead of showing zero; an extra of "3" shows 3
		 // and sets shu to 3.
		 if (!"".equals(countstr)&&countstr!=null) {
			shu=Integer.parseInt(countstr);
			if (shu==0) {
				shu_et.setText("");
			}else {
				shu_et.setText(""+shu);
			}
			
		}
		 cancle_btn=(Button)findViewById(R.id.cancle_btn);
		 confirm_btn=(Button)findViewById(R.id.confirm_btn);
		 add_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shu=shu+1;
				shu_et.setText(""+shu);
			}
		});
	shu_et.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// A typed "0" is rewritten to "1" and the cursor moves to the end. That setText call
			// fires this watcher again with "1", which then parses to 1. An empty field leaves shu
			// unchanged.
			if ("0".equals(shu_et.getText().toString())) {
				shu_et.setText("1");
				shu_et.setSelection(shu_et.length());//将光标移至文字末尾
				shu=1;
			}else if(!"".equals(shu_et.getText().toString())){
				shu=Integer.parseInt(shu_et.getText().toString());
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	});
		 minus_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (shu>1) {
					shu=shu-1;
					shu_et.setText(""+shu);
				}
				
			}
		});
	cancle_btn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	confirm_btn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// An empty field makes confirm do nothing, so the screen stays open until a number is
			// entered.
			if ("".equals(shu_et.getText().toString())||shu_et.getText().toString()==null) {
				
			}else{
				Log.e("", "editcount=================="+Integer.parseInt(shu_et.getText().toString()));
				setResult(1, getIntent().putExtra("editcount", Integer.parseInt(shu_et.getText().toString())));
				finish();
				
			}
			
		}
	});
	shu_et.requestFocus();
	
	}
	private void getExtra() {
		countstr=getIntent().getStringExtra("count");
		
	}
	
}
