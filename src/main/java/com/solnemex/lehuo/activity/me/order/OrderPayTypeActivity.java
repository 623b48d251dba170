/*
 * Lets the user choose online payment (payType 1) or cash on delivery (payType 0) and returns that
 * choice to the caller. The starting choice comes from the "pay_type" extra. The two radio
 * buttons' listeners keep exactly one of them checked, colour the labels and update payType.
 * Tapping either row only checks its button.
 */
package com.solnemex.lehuo.activity.me.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;

/**
 * 订单支付类型界面
 *
 */
public class OrderPayTypeActivity extends BaseNewActivity{

	private ImageButton ib_titlebar_left;
	private int payType = 1;// 1在线付款  0货到付款
	private Button bt_submit;


    @Override
	protected void onCreate(Bundle savedInstanceState){
		// Defaults to 1 (online) when the caller passed no "pay_type". It is read before
		// super.onCreate, so it is already set when initView() checks it.
		payType = getIntent().getIntExtra("pay_type", 1);
		super.onCreate(savedInstanceState);
	}


	@Override
	public int setView() {
		return R.layout.activity_order_pay_type;
	}

	@Override
	public void initView() {
		/**  控件   **/
		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);

		onlinepay_rb = (RadioButton) findViewById(R.id.checkEdanCreatePayOnline);//在线支付
		onlinepay_tv = (TextView) findViewById(R.id.textEdanCreatePayOnlineLabel);
		deliverypay_rb = (RadioButton) findViewById(R.id.checkEdanCreatePayMoney);//货到付款
		deliverypay_tv = (TextView) findViewById(R.id.huodaofukuan_tv);

		onlinepay_rl = (RelativeLayout) findViewById(R.id.rl_order_pay_mode_online);//在线支付
		deliverypay_rl = (RelativeLayout) findViewById(R.id.rl_order_pay_mode_delivery);//货到付款
		bt_submit = (Button) findViewById(R.id.bt_submit);

		if (payType == 1) {
			onlinepay_rb.setChecked(true);
			deliverypay_rb.setChecked(false);
		}else{
			onlinepay_rb.setChecked(false);
			deliverypay_rb.setChecked(true);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		//返回
		ib_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		//在线支付
		onlinepay_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The two listeners mirror each other: unchecking one checks the other. setChecked
				// only notifies when the state actually changes, so the nested calls settle at
				// once. For example, tapping the delivery row checks delivery, which unchecks
				// online, leaving payType 0 with the delivery label black.
				if(isChecked){
					// 选中在线支付
					onlinepay_rb.setChecked(true);
					deliverypay_rb.setChecked(false);
					onlinepay_tv.setTextColor(Color.rgb(0, 0, 0));
					deliverypay_tv.setTextColor(Color.rgb(163, 163, 166));
					payType = 1;
				}else{
					// 选中货到付款
					onlinepay_rb.setChecked(false);
					deliverypay_rb.setChecked(true);
					onlinepay_tv.setTextColor(Color.rgb(163, 163, 166));
					deliverypay_tv.setTextColor(Color.rgb(0, 0, 0));
					payType = 0;
				}
			}
		});
		//货到付款
		deliverypay_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// 选中货到付款
					onlinepay_rb.setChecked(false);
					deliverypay_rb.setChecked(true);	
					onlinepay_tv.setTextColor(Color.rgb(163, 163, 166));
					deliverypay_tv.setTextColor(Color.rgb(0, 0, 0));
					payType = 0;
				}else{
					// 选中在线付款
					onlinepay_rb.setChecked(true);
					deliverypay_rb.setChecked(false);
					onlinepay_tv.setTextColor(Color.rgb(0, 0, 0));
					deliverypay_tv.setTextColor(Color.rgb(163, 163, 166));
					payType = 1;
				}
			}
		});

		// Whole rows are clickable and only check their button, so the radio listeners set payType
		// and the colours.
		onlinepay_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onlinepay_rb.setChecked(true);
			}
		});
		deliverypay_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deliverypay_rb.setChecked(true);
			}
		});
		bt_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns result code 3 on the same intent that opened this screen, with "payType"
				// added. The title-bar back button finishes without setting any result here.
				setResult(3, getIntent().putExtra("payType",payType));
				finish();
			}
		});
	}
	
	
	//控件
	RadioButton onlinepay_rb;//在线支付
	TextView onlinepay_tv;
	RadioButton deliverypay_rb;//货到付款
	TextView deliverypay_tv;
	RelativeLayout onlinepay_rl;//在线支付
	RelativeLayout deliverypay_rl;//货到付款
}
