/*
 * Shows an order confirmation screen for a product list, merchant id, delivery time and price
 * strings that arrive in the launching Intent, and submits the order through a TaskArchon. The
 * user picks an address, invoice, payment type, delivery time and coupon on child screens opened
 * with startActivityForResult. onActivityResult switches on the returned resultCode to update the
 * shared state fields and labels, and setPrice shows the payable amount as total plus delivery
 * minus coupon. On confirm, submitOrderTask turns the products into a JSONArray and runs
 * OrderCreateAsyncTask with the collected state. The task's listener then opens the payment screen
 * or the success screen, depending on payType, and finishes this one.
 */
package com.solnemex.lehuo.activity.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.business.address.AddressChooseTab;
import com.solnemex.lehuo.activity.me.coupon.CouponMyActivity;
import com.solnemex.lehuo.adapter.me.order.OrederConfirmProductAdapter;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.me.order.OrderCreateAsyncTask;
import com.solnemex.lehuo.model.Business_AddressModel;
import com.solnemex.lehuo.model.me.order.OrderCreateModel;
import com.solnemex.lehuo.model.shoppingcar.ShoppingCarModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认页面
 */
public class OrderConfirmActivity extends BaseNewActivity implements
		View.OnClickListener {
	private ImageButton ib_titlebar_left;
	private LinearLayout ll_order_confirm_address_choose;
	private LinearLayout ll_order_confirm_address_none;
	private LinearLayout ll_order_confirm_address_have;
	private LinearLayout ll_order_confirm_address_myself;
	private TextView tv_order_confirm_name;
	private TextView tv_order_confirm_phone;
	private TextView tv_order_confirm_address_detail;
	private TextView tv_order_confirm_address_myself_name;
	private TextView tv_order_confirm_address_myself_phone;
	private TextView tv_order_confirm_address_myself_address;
	private RecyclerView rv_order_confirm_product;
	private LinearLayout ll_order_confirm_product_total;
	private TextView tv_order_confirm_product_number;
	private LinearLayout ll_order_confirm_payment_type;
	private ImageView iv_order_confirm_payment_type;
	private TextView tv_order_confirm_payment_type;
	private LinearLayout ll_order_confirm_delivery_time;
	private TextView tv_order_confirm_delivery_date;
	private ImageView iv_order_confirm_delivery_time;
	private TextView tv_order_confirm_delivery_week;
	private TextView tv_order_confirm_delivery_time;
	private LinearLayout ll_order_confirm_payment_invoice;
	private LinearLayout ll_order_confirm_payment_invoice_parent;
	private TextView tv_order_confirm_invoice;
	private EditText et_order_confirm;
	private TextView tv_order_confirm_total_price;
	private LinearLayout ll_order_confirm_deliver_price;
	private TextView tv_order_confirm_deliver_price;
	private LinearLayout ll_order_confirm_coupon_price;
	private LinearLayout ll_order_confirm_coupon_price_minus;
	private TextView tv_order_confirm_coupon_price1;
	private TextView tv_order_confirm_coupon_price2;
	private LinearLayout ll_order_confirm_coupon_use;
	private TextView tv_order_confirm_coupon_use;
	private TextView tv_order_confirm_practical_price;
	private Button bt_order_confirm;

	private LinearLayout ll_order_confirm_remind;
	/**
	 * Set at the end of onCreate and cleared in onDestroy, so it refers to the most recently
	 * created instance while that one lives.
	 */
	public static OrderConfirmActivity instance = null;
	/**
	 * Id of the address returned by the address chooser (result 1); zero until one is chosen.
	 */
	private int addressId;
	private String name;
	private String phone;
	private String address;
	/**
	 * 1 means online payment ("在线支付") and 0 means cash on delivery ("货到付款"), matching the label
	 * mapping in onActivityResult case 3 and in submitOrderTask.
	 */
	private int payType = 1;
	/**
	 * Delivery date string from the date picker (result 4) that is sent with the order; an empty
	 * string stands for "as soon as possible".
	 */
	private String date = "";
	/**
	 * Date and time last chosen in the picker, sent back to it as extras so it can open with that
	 * choice preselected.
	 */
	private String sendtimeDate = "";
	private String sendtimeTime = "";
	/**
	 * 0 means no invoice; any other value shows invoiceTitle in the invoice label.
	 */
	private int invoice = 0;
	private String invoiceTitle = "";
	private String invoiceContent = "";
	private PopupWindow addressPopup;
	private ListView lv_popup_address_choose;
	private LinearLayout ll_popup_address_choose_my;
	private LinearLayout ll_popup_address_choose;
	private LinearLayout ll_popup_address_edit;
	private Button bt_popup_address_delete;
	private Button bt_popup_address_confirm;
	private Button bt_popup_address_cancel;
	/**
	 * Read from the "productModelList" extra; setPrice and submitOrderTask count and iterate it
	 * directly.
	 */
	public List<ShoppingCarModel> productList;
	private TaskArchon submitTask;
	/**
	 * Stays true only when every product's saleType is 1, and is forwarded to the payment screen.
	 */
	public boolean isInsurancePay=true;
	/**
	 * Decimal string that setPrice and result case 5 parse with Double.parseDouble; "0.00" means
	 * no discount.
	 */
	private String couponPrice="0.00";
	/**
	 * Parsed to an int at submit time; "0" means no coupon is applied.
	 */
	private String couponId="0";
	private String merchantId;
	private String totalPrice;
	private String deliverPrice;
	/**
	 * Keeps the delivery fee from the Intent so deliverPrice can go back to it when the chosen
	 * address switches from a store to a normal address.
	 */
	private String originalDeliverPrice;
	/**
	 * 0 means delivery to the chosen address; any other value means a store address, for which
	 * setPrice charges a delivery fee of "0.00".
	 */
	private int realStoreId=0;
	private String realStoreName;
	private String realStoreTel;
	private String realStoreAddress;
	private String deliveryTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Unchecked cast of the serializable extra to the expected list type.
		productList = (List<ShoppingCarModel>)getIntent().getSerializableExtra("productModelList");
		merchantId=getIntent().getStringExtra("merchantId");
		deliveryTime = getIntent().getStringExtra("deliveryTime");
		if(productList!=null){
			// Any saleType other than 1 clears the flag for good; for example saleTypes 1, 2, 1
			// leave isInsurancePay false.
			for (int i = 0; i < productList.size(); i++) {
				ShoppingCarModel shoppingCarModel=productList.get(i);
				 int saleType = shoppingCarModel.getSaleType();
				Log.e("OrderConfirmActivity", "saleType:"+saleType);
				if(saleType!=1){
					isInsurancePay = false;
				}
			}
		}
		
		totalPrice=getIntent().getStringExtra("productTotalPrice");
		deliverPrice=getIntent().getStringExtra("productDeliverPrice");
		// Kept unchanged from here on, while deliverPrice may be overwritten by setPrice.
		originalDeliverPrice = deliverPrice;
		// The extras are read before super.onCreate, so they are already set if the base class
		// calls the overridden setup methods from there.
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// Cleared only when the field still points at this object, so a newer instance that set it
		// is not unset when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public int setView() {
		return R.layout.activity_order_confirm;
	}

	@Override
	public void initView() {
		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);

		ll_order_confirm_address_choose = (LinearLayout) findViewById(R.id.ll_order_confirm_address_choose);
		ll_order_confirm_address_have = (LinearLayout) findViewById(R.id.ll_order_confirm_address_have);
		tv_order_confirm_name = (TextView) findViewById(R.id.tv_order_confirm_name);
		tv_order_confirm_phone = (TextView) findViewById(R.id.tv_order_confirm_phone);
		tv_order_confirm_address_detail = (TextView) findViewById(R.id.tv_order_confirm_address_detail);
		ll_order_confirm_address_none = (LinearLayout) findViewById(R.id.ll_order_confirm_address_none);
		ll_order_confirm_address_myself = (LinearLayout) findViewById(R.id.ll_order_confirm_address_myself);
		tv_order_confirm_address_myself_name = (TextView) findViewById(R.id.tv_order_confirm_address_myself_name);
		tv_order_confirm_address_myself_phone = (TextView) findViewById(R.id.tv_order_confirm_address_myself_phone);
		tv_order_confirm_address_myself_address = (TextView) findViewById(R.id.tv_order_confirm_address_myself_address);
		rv_order_confirm_product = (RecyclerView) findViewById(R.id.rv_order_confirm_product);
		ll_order_confirm_product_total = (LinearLayout) findViewById(R.id.ll_order_confirm_product_total);
		tv_order_confirm_product_number = (TextView) findViewById(R.id.tv_order_confirm_product_number);
		ll_order_confirm_payment_type = (LinearLayout) findViewById(R.id.ll_order_confirm_payment_type);
		iv_order_confirm_payment_type = (ImageView) findViewById(R.id.iv_order_confirm_payment_type);
		tv_order_confirm_payment_type = (TextView) findViewById(R.id.tv_order_confirm_payment_type);
		ll_order_confirm_delivery_time = (LinearLayout) findViewById(R.id.ll_order_confirm_delivery_time);
		tv_order_confirm_delivery_date = (TextView) findViewById(R.id.tv_order_confirm_delivery_date);
		iv_order_confirm_delivery_time = (ImageView) findViewById(R.id.iv_order_confirm_delivery_time);
		tv_order_confirm_delivery_week = (TextView) findViewById(R.id.tv_order_confirm_delivery_week);
		tv_order_confirm_delivery_time = (TextView) findViewById(R.id.tv_order_confirm_delivery_time);
		ll_order_confirm_payment_invoice = (LinearLayout) findViewById(R.id.ll_order_confirm_payment_invoice);
		ll_order_confirm_payment_invoice_parent = (LinearLayout) findViewById(R.id.ll_order_confirm_payment_invoice_parent);
		tv_order_confirm_invoice = (TextView) findViewById(R.id.tv_order_confirm_invoice);
		
		ll_order_confirm_coupon_price = (LinearLayout) findViewById(R.id.ll_order_confirm_coupon_price);
		ll_order_confirm_coupon_price_minus = (LinearLayout) findViewById(R.id.ll_order_confirm_coupon_price_minus);
		tv_order_confirm_coupon_price1 = (TextView) findViewById(R.id.tv_order_confirm_coupon_price1);
		ll_order_confirm_coupon_use = (LinearLayout) findViewById(R.id.ll_order_confirm_coupon_use);
		tv_order_confirm_coupon_use = (TextView) findViewById(R.id.tv_order_confirm_coupon_use);
		et_order_confirm = (EditText) findViewById(R.id.et_order_confirm);
		tv_order_confirm_total_price = (TextView) findViewById(R.id.tv_order_confirm_total_price);
		ll_order_confirm_deliver_price = (LinearLayout) findViewById(R.id.ll_order_confirm_deliver_price);
		tv_order_confirm_deliver_price = (TextView) findViewById(R.id.tv_order_confirm_deliver_price);
		tv_order_confirm_coupon_price2 = (TextView) findViewById(R.id.tv_order_confirm_coupon_price2);
		tv_order_confirm_practical_price = (TextView) findViewById(R.id.tv_order_confirm_practical_price);
		bt_order_confirm = (Button) findViewById(R.id.bt_order_confirm);
		ll_order_confirm_remind = (LinearLayout)findViewById(R.id.ll_order_confirm_remind);
		// All three address panels start hidden. The choose panel keeps its layout visibility, and
		// submitOrderTask treats it being visible as "no address chosen yet".
		ll_order_confirm_address_none.setVisibility(View.GONE);
		ll_order_confirm_address_have.setVisibility(View.GONE);
		ll_order_confirm_address_myself.setVisibility(View.GONE);
		// Only merchant "91001" shows the reminder panel.
		if(merchantId.equals("91001")){
			ll_order_confirm_remind.setVisibility(View.VISIBLE);
		}else{
			ll_order_confirm_remind.setVisibility(View.GONE);
		}
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// Products are laid out in a single horizontal row.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_order_confirm_product.setLayoutManager(layoutManager);
		rv_order_confirm_product.setOverScrollMode(View.OVER_SCROLL_NEVER);
		getResources().getDimensionPixelSize(R.dimen.dp20);
		// Fills the price labels right away, so totals show before the user makes any choice.
		setPrice();
	}
	private void setPrice(){
		// Shows the item count as "共N件" ("N items in total"), using the list size rather than the
		// sum of product counts.
		tv_order_confirm_product_number.setText("共"+productList.size()+"件");
		tv_order_confirm_total_price.setText(totalPrice);
		// The delivery fee is recomputed on every call from realStoreId, so changing the address
		// alone switches between the original fee and zero.
		if(realStoreId==0){
			deliverPrice = originalDeliverPrice;
		}else{
			deliverPrice = "0.00";
		}
		tv_order_confirm_deliver_price.setText(deliverPrice);
		tv_order_confirm_coupon_price2.setText(couponPrice);
		// Example: total "50.00", delivery "5.00", coupon "10.00" gives 45.0; with a store address
		// the delivery is "0.00", giving 40.0. The result is passed through
		// ApplicationUtils.KeepTwoDecimalPlaces before it is shown.
		double realPrice = Double.parseDouble(totalPrice)+ Double.parseDouble(deliverPrice) - Double.parseDouble(couponPrice);
		tv_order_confirm_practical_price.setText(
				"" +ApplicationUtils.KeepTwoDecimalPlaces(realPrice));
	}
	//创建地址选择弹窗
	private void initAddressPopup(){
		View addressPopupView = View.inflate(this, R.layout.popup_address_choose, null);
		// The fourth argument makes the popup focusable, so it takes input while it is shown.
		addressPopup = new PopupWindow(addressPopupView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		addressPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.no));
		lv_popup_address_choose = (ListView) addressPopupView.findViewById(R.id.lv_popup_address_choose);
		ll_popup_address_choose_my = (LinearLayout) addressPopupView.findViewById(R.id.ll_popup_address_choose_my);
		ll_popup_address_choose = (LinearLayout) addressPopupView.findViewById(R.id.ll_popup_address_choose);
		ll_popup_address_edit = (LinearLayout) addressPopupView.findViewById(R.id.ll_popup_address_edit);
		ll_popup_address_edit.setVisibility(View.GONE);
		bt_popup_address_delete = (Button)addressPopupView.findViewById(R.id.bt_popup_address_delete);
		bt_popup_address_confirm = (Button)addressPopupView.findViewById(R.id.bt_popup_address_confirm);
		bt_popup_address_cancel = (Button)addressPopupView.findViewById(R.id.bt_popup_address_cancel);
		// A touch anywhere on the popup view closes it; returning false leaves the event
		// unconsumed, so child views still receive it.
		addressPopupView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopupWindow(addressPopup);
				return false;
			}
		});
		// However the popup is dismissed, the listener hides the edit panel, brings back the
		// choose panel and resets the window background with value 1.
		addressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ll_popup_address_edit.setVisibility(View.GONE);
				ll_popup_address_choose.setVisibility(View.VISIBLE);
				ApplicationUtils.setWindowbackgroundColor(OrderConfirmActivity.this, 1);
			}
		});
	}
	@Override
	public void initData() {
		//商品列表
		OrederConfirmProductAdapter productAdapter=new OrederConfirmProductAdapter(this, productList);
		rv_order_confirm_product.setAdapter(productAdapter);
		// Creates submitTask, which must exist before the confirm button calls submitOrderTask.
		initTask();
	}
	private void initTask(){
		initSubmitOrder();
	}
	//提交订单
	private void initSubmitOrder(){
		submitTask = new TaskArchon(OrderConfirmActivity.this, 1, true);
		submitTask.setConfirmEnabled(true);
		submitTask.setWaitingEnabled(true);
		submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent e) {
				// The event from OrderCreateAsyncTask carries an OrderCreateModel, whose value is
				// used as the order code.
				ModelEvent event = (ModelEvent) e;
				OrderCreateModel orderCreateModel=(OrderCreateModel)event.getModel();
				String value=orderCreateModel.getValue();
				if(value!=null){
					// Sends the displayed payable amount, coupon and delivery fee included, rather
					// than the raw product total.
					String totalprice=tv_order_confirm_practical_price.getText().toString();
					// payType 1 opens OrderPaymentActivity with the insurance flag; payType 0
					// opens OrderPaySuccessActivity with isonline "no".
					if (payType == 1) {
						startActivity(new Intent(OrderConfirmActivity.this,
								OrderPaymentActivity.class)
								.putExtra("productTotalPrice", totalprice)
								.putExtra("orderCode", value)
								.putExtra("isInsurancePay", isInsurancePay));
					} else if(payType==0){
						startActivity(new Intent(OrderConfirmActivity.this,
								OrderPaySuccessActivity.class)
								.putExtra("productTotalPrice", totalprice)
								.putExtra("orderCode", value)
								.putExtra("isonline", "no"));
					}
					// Runs whenever an order code came back, so with any other payType the screen
					// closes without opening another one.
					finish();
				}else{
					// A null code shows the toast "订单生成失败请重试!" ("Order creation failed, please try
					// again!") and keeps the screen open so the user can submit again.
					ToastUtils.show("订单生成失败请重试!");
				}
			}
		});
	}
	@Override
	public void initListener() {
		ib_titlebar_left.setOnClickListener(this);
		ll_order_confirm_address_choose.setOnClickListener(this);
		ll_order_confirm_address_have.setOnClickListener(this);
		ll_order_confirm_address_none.setOnClickListener(this);
		ll_order_confirm_product_total.setOnClickListener(this);
		
		ll_order_confirm_payment_invoice.setOnClickListener(this);
		bt_order_confirm.setOnClickListener(this);
		// Only merchant "90001" lets the user change the payment type and delivery time. "91001"
		// hides those arrows and the invoice section and shows the delivery time from the Intent.
		// Other merchants get neither.
		if(merchantId.equals("90001")){
			ll_order_confirm_payment_type.setOnClickListener(this);
			ll_order_confirm_delivery_time.setOnClickListener(this);
		}else if(merchantId.equals("91001")){
			iv_order_confirm_payment_type.setVisibility(View.INVISIBLE);
			ll_order_confirm_payment_invoice_parent.setVisibility(View.GONE);
			iv_order_confirm_delivery_time.setVisibility(View.INVISIBLE);
			tv_order_confirm_delivery_date.setText(deliveryTime);
		}
		ll_order_confirm_coupon_use.setOnClickListener(this);
	}
	//点击"确认"后提交订单
	private void submitOrderTask() {
			// 设置JSONArray数组
			JSONArray	jarray=null;
			try {
				jarray = new JSONArray();
				// Each product becomes an object with id, merchantid, count and price, in list
				// order.
				for (int i = 0; i < productList.size(); i++) {
					JSONObject jobject = new JSONObject();
					jobject.put("id", productList.get(i).getProductId());
					jobject.put("merchantid", productList.get(i).getMerchantid());
					jobject.put("count", productList.get(i).getProductCount());
					jobject.put("price", productList.get(i).getPrice());
					jarray.put(jobject);
				}
				String remark=et_order_confirm.getText().toString();
				// If the choose panel is still visible, no address result has come back, so the
				// user gets the toast "请选择地址再提交!" ("Please choose an address before submitting!")
				// and nothing is sent.
				if(ll_order_confirm_address_choose.getVisibility()==View.VISIBLE){
					ToastUtils.show("请选择地址再提交!");
				}else{
					// payType is re-derived from the label text, so the submitted value always
					// matches what the screen shows.
					if(tv_order_confirm_payment_type.getText().toString().equals("在线支付")){
						payType=1;
					}else{
						payType=0;
					}
					tv_order_confirm_delivery_date.getText().toString();
					tv_order_confirm_delivery_week.getText().toString();
					tv_order_confirm_delivery_time.getText().toString();
					// couponId is "0" unless a coupon screen returned an id, so this parse
					// normally yields 0 for no coupon.
					int coupId = Integer.parseInt(couponId);
					// The arguments follow the constructor's order: address fields, payType,
					// remark, date, invoice fields, products, coupon id and store id.
					submitTask.executeAsyncTask(new OrderCreateAsyncTask(addressId,name,phone,address,payType,remark,date,invoice,invoiceTitle,invoiceContent,jarray,coupId,realStoreId));
				}
			} catch (JSONException e) {
				// A JSON error is only printed, and no order is submitted.
				e.printStackTrace();
			}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_titlebar_left:
			this.finish();
			break;
		case R.id.ll_order_confirm_address_choose:
			// Both address panels open the same chooser with request code 1. The chooser must also
			// return result code 1, because onActivityResult switches on resultCode.
			startActivityForResult(new Intent(this, AddressChooseTab.class).putExtra("merchantId", merchantId), 1);
			break;
		case R.id.ll_order_confirm_address_have:
			startActivityForResult(new Intent(this, AddressChooseTab.class).putExtra("merchantId", merchantId), 1);
			break;
		case R.id.ll_order_confirm_address_none:
			// Hides all three address panels. The choose panel is then no longer visible, so the
			// submit check no longer blocks.
			ll_order_confirm_address_choose.setVisibility(View.GONE);
			ll_order_confirm_address_none.setVisibility(View.GONE);
			ll_order_confirm_address_have.setVisibility(View.GONE);
			break;
		case R.id.ll_order_confirm_payment_type:
			// Request codes 2 to 5 match the result codes that onActivityResult handles for each
			// child screen.
			startActivityForResult(new Intent(this, OrderPayTypeActivity.class).putExtra("pay_type", payType), 3);
			break;
		case R.id.ll_order_confirm_delivery_time:
			startActivityForResult(new Intent(this, OrderDateSelectActivity.class).putExtra("dateresult_date", sendtimeDate).putExtra("dateresult_time", sendtimeTime), 4);
			break;
		case R.id.ll_order_confirm_payment_invoice:
			startActivityForResult(new Intent(this, OrderInvoiceActivity.class).putExtra("invoice_title", 
					invoiceTitle).putExtra("invoice_content", invoiceContent), 2);
			break;
			//优惠券
		case R.id.ll_order_confirm_coupon_use:
			// The coupon screen gets the product total, the products, the merchant and skipType
			// "orderConfirm", so it can offer coupons for this order.
			startActivityForResult(new Intent(this,CouponMyActivity.class).putExtra("skipType", "orderConfirm")
					.putExtra("productTotalPrice", totalPrice)
					.putExtra("productModelList", (Serializable)productList)
					.putExtra("merchantId", merchantId)
					.putExtra("which", 0), 5);
			break;
		case R.id.bt_order_confirm:
			submitOrderTask();
			break;
			
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode. RESULT_CANCELED (0) and RESULT_OK (-1)
		// fall to default and change nothing.
		switch (resultCode) {
		case 1:
			ll_order_confirm_address_choose.setVisibility(View.GONE);
			ll_order_confirm_address_have.setVisibility(View.VISIBLE);
			// The chosen address, including any store id and details, replaces all earlier address
			// state.
			Business_AddressModel addressModel= (Business_AddressModel) data.getSerializableExtra("addressModel");
			addressId=addressModel.getId();
			name=addressModel.getName();
			phone=addressModel.getPhone();
			address=addressModel.getAddress();
			realStoreId = addressModel.getRealStoreId();
			realStoreName = addressModel.getRealStoreName();
			realStoreTel = addressModel.getRealStoreTel();
			realStoreAddress = addressModel.getRealStoreAddress();
			// For 11 characters, "01234567890" shows as "012****7890". Numbers of 10 characters or
			// fewer are shown unmasked, so the substrings never go out of range.
			if (phone.length() > 10) {
				String substring = phone.substring(0, 3);
				String substring1 = phone.substring(phone.length() - 4);
				String string = substring + "****" + substring1;
				tv_order_confirm_phone.setText(string);
			} else {
				tv_order_confirm_phone.setText(phone);
			}
			// A store id of 0 shows the plain address text; any other id shows the store's name,
			// phone and address instead.
			if(realStoreId==0){
				tv_order_confirm_address_detail.setVisibility(View.VISIBLE);
				ll_order_confirm_address_myself.setVisibility(View.GONE);
				tv_order_confirm_address_detail.setText(address);
			}else{
				tv_order_confirm_address_detail.setVisibility(View.GONE);
				ll_order_confirm_address_myself.setVisibility(View.VISIBLE);
				tv_order_confirm_address_myself_name.setText(realStoreName);
				tv_order_confirm_address_myself_phone.setText(realStoreTel);
				tv_order_confirm_address_myself_address.setText(realStoreAddress);
			}
			tv_order_confirm_name.setText(name);
			//重新计算运费
			deliverPrice = originalDeliverPrice;
			// setPrice chooses between the original fee and "0.00" based on the new realStoreId,
			// and then refreshes the payable amount.
			setPrice();
			break;
		case 2:
			// A missing "makeInvoice" extra counts as 0, which shows "不开发票" ("no invoice").
			invoice=data.getIntExtra("makeInvoice", 0);
			invoiceTitle=data.getStringExtra("title");
			invoiceContent=data.getStringExtra("type");
			if(invoice==0){
				tv_order_confirm_invoice.setText("不开发票");
			}else{
				tv_order_confirm_invoice.setText(invoiceTitle);
			}
			break;
		case 3:
			// A missing "payType" extra defaults to 1, online payment.
			payType=data.getIntExtra("payType", 1);
			if(payType==1){
				tv_order_confirm_payment_type.setText("在线支付");
			}else{
				tv_order_confirm_payment_type.setText("货到付款");
			}
			break;
		case 4:
			date = data.getStringExtra("dateresult");
			// An empty date shows "尽快送达" ("deliver as soon as possible") and clears the picker
			// preselection; any other date is shown, and its parts are kept for the next picker
			// launch.
			if("".equals(date)){
				tv_order_confirm_delivery_date.setText("尽快送达");
				sendtimeDate="";
				sendtimeTime="";
			}else{
				tv_order_confirm_delivery_date.setText(date);
				sendtimeDate=data.getStringExtra("dateresult_date");
				sendtimeTime=data.getStringExtra("dateresult_time");
			}
			break;
		case 5:
			couponId = data.getStringExtra("couponId");
			// An empty coupon id resets the id and price to "no coupon" and shows "未使用" ("not
			// used"); otherwise "已使用" ("used") is shown with the returned price.
			if("".equals(couponId)){
				// 未使用优惠券时按无优惠计算
				couponId = "0";
				couponPrice = "0.00";
				tv_order_confirm_coupon_use.setText("未使用");
				tv_order_confirm_coupon_price1.setText("0.00");
				tv_order_confirm_coupon_price2.setText("0.00");
			}else{
				tv_order_confirm_coupon_use.setText("已使用");
				couponPrice = data.getStringExtra("couponPrice");
				tv_order_confirm_coupon_price1.setText(couponPrice);
				tv_order_confirm_coupon_price2.setText(couponPrice);
			}
			// Same formula as setPrice, using the current deliverPrice. Example: total 30.00,
			// store delivery 0.00 and coupon 5.00 give 25.0.
			double realPrice = Double.parseDouble(totalPrice)+ Double.parseDouble(deliverPrice) - Double.parseDouble(couponPrice);
			tv_order_confirm_practical_price.setText(
					"" +ApplicationUtils.KeepTwoDecimalPlaces(realPrice));
			break;
		default:
			break;
		}
	}
	private void closePopupWindow(PopupWindow popupWindow) {
		// Re-enables the address list each time. The popup is dismissed and the background
		// restored only when it is actually showing.
		lv_popup_address_choose.setEnabled(true);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			ApplicationUtils.setWindowbackgroundColor(
					OrderConfirmActivity.this, 1);
		}
	}
}
