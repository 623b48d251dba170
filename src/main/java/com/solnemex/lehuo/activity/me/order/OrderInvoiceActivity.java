/*
 * Lets the user choose between no invoice and an invoice with a title and content type, then hands
 * that choice back to the caller. Starting values come from the launching intent's "invoice_title"
 * and "invoice_content" extras, read by getExtra before super.onCreate. initView restores the
 * matching radio state, and initListener keeps the two radio buttons mutually exclusive and shows
 * the invoice form only while invoicing is chosen. The content type comes back from
 * ConfirmInvoice_TypeSelect through onActivityResult. The confirm button validates with checkInput
 * before returning result code 2 with "makeInvoice", "title" and "type" extras.
 */
package com.solnemex.lehuo.activity.me.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class OrderInvoiceActivity extends BaseNewActivity {

	RelativeLayout noinvoice_ll,invoice_ll;
	TextView noinvoice_tv,invoice_tv;
	RadioButton noinvoice_rb,invoice_rb;
	LinearLayout createinvoice_ll,type_ll;
	EditText title_et;
	TextView type_tv;
	Button confirm_btn;
	/**
	 * 0 means no invoice and 1 means an invoice; it is written only when confirm is pressed.
	 */
	private int makeInvoice = 0;
	private String invoiceTitle = "";
	private String invoiceContent = "";
	ImageButton im_titlebar_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so invoiceTitle and invoiceContent are already filled before
		// any code the base class runs in its own onCreate.
		getExtra();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int setView() {
		return R.layout.business_invoiceconfirm;
	}

	@Override
	public void initView() {
		noinvoice_ll = (RelativeLayout)findViewById(R.id.noinvoice_ll);
		noinvoice_tv = (TextView)findViewById(R.id.noinvoice_tv);
		noinvoice_rb = (RadioButton)findViewById(R.id.noinvoice_rb);
		invoice_ll = (RelativeLayout)findViewById(R.id.invoice_ll);
		invoice_tv = (TextView)findViewById(R.id.invoice_tv);
		invoice_rb = (RadioButton)findViewById(R.id.invoice_rb);
		createinvoice_ll = (LinearLayout)findViewById(R.id.createinvoice_ll);
		title_et = (EditText)findViewById(R.id.title_et);
		type_tv = (TextView)findViewById(R.id.type_tv);
		type_ll = (LinearLayout)findViewById(R.id.type_ll);
		confirm_btn = (Button)findViewById(R.id.confirm_btn);
		im_titlebar_left = (ImageButton)findViewById(R.id.im_titlebar_left);
		//判断默认
		if("".equals(invoiceTitle)||invoiceTitle==null){
			noinvoice_rb.setChecked(true);
		}else{
			invoice_rb.setChecked(true);
			title_et.setText(invoiceTitle);
			// The content is shown only when it is a real value, not empty, null or the
			// placeholder prompt; otherwise type_tv keeps its layout text.
			if("".equals(invoiceContent)||invoiceContent==null||"请选择发票内容".equals(invoiceContent)){
			}else{
				type_tv.setText(invoiceContent);
				type_tv.setTextColor(Color.rgb(0, 0, 0));
			}
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		//未发票监听
		noinvoice_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The two listeners call setChecked on each other's button. CompoundButton only
				// notifies when the state really changes, so one round settles both buttons. Black
				// marks the chosen label and grey (163, 163, 166) the other.
				if(isChecked){
					noinvoice_rb.setChecked(true);
					invoice_rb.setChecked(false);
					noinvoice_tv.setTextColor(Color.rgb(0, 0, 0));
					invoice_tv.setTextColor(Color.rgb(163, 163, 166));
					createinvoice_ll.setVisibility(View.GONE);
				}else{
					noinvoice_rb.setChecked(false);
					invoice_rb.setChecked(true);
					noinvoice_tv.setTextColor(Color.rgb(163, 163, 166));
					invoice_tv.setTextColor(Color.rgb(0, 0, 0));
					createinvoice_ll.setVisibility(View.VISIBLE);
				}
			}
		});
		//开发票监听
		invoice_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					noinvoice_rb.setChecked(false);
					invoice_rb.setChecked(true);
					noinvoice_tv.setTextColor(Color.rgb(163, 163, 166));
					invoice_tv.setTextColor(Color.rgb(0, 0, 0));
					createinvoice_ll.setVisibility(View.VISIBLE);
				}else{
					noinvoice_rb.setChecked(true);
					invoice_rb.setChecked(false);
					noinvoice_tv.setTextColor(Color.rgb(0, 0, 0));
					invoice_tv.setTextColor(Color.rgb(163, 163, 166));
					createinvoice_ll.setVisibility(View.GONE);
				}
			}
		});
		// Tapping a whole row checks its radio button, which then goes through the listeners
		// above.
		noinvoice_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				noinvoice_rb.setChecked(true);
			}
		});
		invoice_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invoice_rb.setChecked(true);
			}
		});
		type_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderInvoiceActivity.this,ConfirmInvoice_TypeSelect.class);
				// The reply is matched in onActivityResult by result code 1, not by this request
				// code.
				startActivityForResult(intent,1);
			}
		});
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String invoice_title = "";
				String invoice_content = "";
				// Extras are added to the intent that started this activity, so the caller also
				// gets back its original extras. In the no-invoice case the title and type are
				// empty strings.
				if(noinvoice_rb.isChecked()){
					makeInvoice = 0;
					setResult(2, getIntent().putExtra("makeInvoice", makeInvoice).putExtra("title", invoice_title).putExtra("type", invoice_content));
					finish();
				}else{
					makeInvoice = 1;
					// If validation fails the screen stays open and the offending field shakes.
					if(checkInput()){
						invoice_title = title_et.getText().toString();
						invoice_content = type_tv.getText().toString();
						setResult(2, getIntent().putExtra("makeInvoice", makeInvoice).putExtra("title", invoice_title).putExtra("type", invoice_content));
						finish();
					}
				}
			}
		});
		//返回按钮
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Switches on the result code. Only code 1 carries a "type" string, which replaces the
    	// prompt and turns the text black.
    	switch (resultCode) {
		case 1:
			String type = data.getStringExtra("type");
			type_tv.setTextColor(Color.rgb(0, 0, 0));
			type_tv.setText(type);
			break;

		default:
			break;
		}
    }
	
	/**
	 * 检测发票信息中空
	 */
	private boolean checkInput(){
		// Checks one field per call in order, title first, so only the first empty field shakes.
		// Returns true only when both checks pass.
		boolean success = false;
		if(title_et.length()==0)
			GakkiAnimations.startShake(title_et);
		else if("请选择发票类型".equals(type_tv.getText()))
			GakkiAnimations.startShake(type_tv);
		else
			success = true;
		return success;
	}
	
	private void getExtra() {
		invoiceTitle = getIntent().getStringExtra("invoice_title");
		invoiceContent = getIntent().getStringExtra("invoice_content");
	}

}
