/*
 * Shows an order's number and amount due, and lets the user pay by insurance card only when the
 * launching intent says the order allows it. getParam fills the order fields from the intent
 * before the base onCreate runs, and initView then shows them. The card button opens the card
 * binding screen with the order number and price. A static reference to the live screen is kept
 * from onCreate until onDestroy.
 */
package com.solnemex.lehuo.activity.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.me.MyYiBaoCard_Bind;

/**
 * 订单支付界面：显示订单号和应付金额。订单中全是医保商品时可用社保卡支付，
 * 由社保卡绑定界面验卡后转银行程序付款；付款结果回到 OrderPaySuccessActivity，它关闭本界面。
 */
public class OrderPaymentActivity extends BaseNewActivity {

	/**
	 * Points at the payment screen that is currently alive, so another screen can reach it. It is
	 * null when none is open.
	 */
	public static OrderPaymentActivity instance = null;

	protected String orderCode;
	protected String price;
	protected boolean isInsurancePay;

	private ImageButton ib_titlebar_left;
	private TextView tv_order_payment_code;
	private TextView tv_order_payment_price;
	private TextView tv_order_payment_remind;
	private Button bt_order_payment_insurance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the three order fields are already set whenever the base
		// class's onCreate leads to initView.
		getParam();
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points here. If a newer payment screen was created before
		// this one is destroyed, its reference is kept.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** 订单号、金额和是否可用社保卡支付 */
	protected void getParam() {
		orderCode = getIntent().getStringExtra("orderCode");
		price = getIntent().getStringExtra("productTotalPrice");
		// A missing extra reads as false, which disables the card button and shows the reminder.
		isInsurancePay = getIntent().getBooleanExtra("isInsurancePay", false);
	}

	@Override
	public int setView() {
		return R.layout.activity_order_payment;
	}

	@Override
	public void initView() {
		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
		tv_order_payment_code = (TextView) findViewById(R.id.tv_order_payment_code);
		tv_order_payment_price = (TextView) findViewById(R.id.tv_order_payment_price);
		tv_order_payment_remind = (TextView) findViewById(R.id.tv_order_payment_remind);
		bt_order_payment_insurance = (Button) findViewById(R.id.bt_order_payment_insurance);

		// A missing extra shows as the text "null", because string concatenation turns a null
		// reference into "null".
		tv_order_payment_code.setText("订单号: " + orderCode);
		tv_order_payment_price.setText("应付金额: ￥" + price + "元");
		bt_order_payment_insurance.setEnabled(isInsurancePay);
		// The reminder is shown exactly when card payment is unavailable.
		tv_order_payment_remind.setVisibility(isInsurancePay ? View.GONE : View.VISIBLE);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		ib_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_order_payment_insurance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The binding screen gets the same values under the keys "orderno" and "price".
				startActivity(new Intent(OrderPaymentActivity.this, MyYiBaoCard_Bind.class)
						.putExtra("orderno", orderCode).putExtra("price", price));
			}
		});
	}
}
