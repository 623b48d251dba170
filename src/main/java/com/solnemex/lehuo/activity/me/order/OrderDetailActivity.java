/*
 * Shows the details of one order, identified by the "ordercode" intent extra. onCreate binds the
 * views, configures a TaskArchon and runs OrderDetailAsyncTask with that code. The loaded callback
 * casts the event's model to MyOrderModel and fills the header, address, price breakdown, status
 * flow rows, item rows and payment section. The cancel callback closes the activity, and the
 * confirm callback runs the load again.
 */
package com.solnemex.lehuo.activity.me.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.me.order.OrderDetailAsyncTask;
import com.solnemex.lehuo.model.Business_OrderSnapModel;
import com.solnemex.lehuo.model.me.MyOrderModel;
import com.solnemex.lehuo.model.me.MyOrder_FlowsModel;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

import java.util.List;

public class OrderDetailActivity extends Activity {

	TextView ordercode_tv;
	TextView date_tv;
	LinearLayout flow_ll;

	TextView name_tv;
	TextView phone_tv;
	TextView address_tv;

	LinearLayout items_ll;

	TextView orderprice_tv;
	TextView youhui_tv;
	TextView finalprice_tv;
	
	TextView orderstate_tv;

	ImageButton im_titlebar_left;

	TextView title_tv;

	LinearLayout paytype_ll;
	TextView paytype_tv;
	TextView payprice_tv;
	TextView payaccount_tv;

	/**
	 * Starts as an empty model and is replaced by the loaded one in the OnLoaded callback.
	 */
	MyOrderModel model = new MyOrderModel();
	private String ordercode;

	private TaskArchon _getTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only reads the intent, so it can run before super.onCreate. The order code is then ready
		// for loadData at the end of onCreate.
		getParam();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);

		ordercode_tv = (TextView) findViewById(R.id.ordercode_tv);
		date_tv = (TextView) findViewById(R.id.date_tv);
		flow_ll = (LinearLayout) findViewById(R.id.flow_ll);

		name_tv = (TextView) findViewById(R.id.name_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		address_tv = (TextView) findViewById(R.id.address_tv);

		items_ll = (LinearLayout) findViewById(R.id.items_ll);

		orderprice_tv = (TextView) findViewById(R.id.orderprice_tv);
		youhui_tv = (TextView) findViewById(R.id.youhui_tv);
		finalprice_tv = (TextView) findViewById(R.id.finalprice_tv);
		
		orderstate_tv = (TextView) findViewById(R.id.orderstate_tv);
		// A bare label is shown until data arrives. It stays bare if the loaded state name is
		// empty or null.
		orderstate_tv.setText("订单状态: ");

		title_tv = (TextView) findViewById(R.id.tv_titlebar);
		title_tv.setText("订单详情");

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		paytype_ll = (LinearLayout) findViewById(R.id.paytype_ll);
		paytype_tv = (TextView) findViewById(R.id.paytype_tv);
		payprice_tv = (TextView) findViewById(R.id.payprice_tv);
		payaccount_tv = (TextView) findViewById(R.id.payaccount_tv);

		// initTask must come first, because loadData calls executeAsyncTask on _getTask.
		initTask();
		loadData();
	}

	private void loadData() {
		_getTask.executeAsyncTask(new OrderDetailAsyncTask(ordercode));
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

		_getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {

			@Override
			public void onConfirm() {
				loadData();
			}
		});

		_getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

			@Override
			public void OnLoaded(JsonEvent event) {
				ModelEvent mevent = (ModelEvent) event;
				model = (MyOrderModel) mevent.getModel();

				// The order number shown is the one from the intent, not from the loaded model.
				ordercode_tv.setText("订单号: " + ordercode);
				date_tv.setText("日期: " + model.get_date());
				
				// The status name is appended only when it is non-empty and non-null. Otherwise
				// the bare label set in onCreate remains.
				if(!"".equals(model.get_orderstatename()) && model.get_orderstatename() != null){
					orderstate_tv.setText("订单状态: " + model.get_orderstatename());	
				}

				name_tv.setText("姓名：" + model.getAddress().getName());
				phone_tv.setText("电话：" + model.getAddress().getPhone());
				address_tv.setText("地址：" + model.getAddress().getAddress());

				orderprice_tv.setText("￥" + model.get_orderprice() + "元");
				// For hy "03" with paystate 1, the discount is price minus payprice and the paid
				// amount is final. Otherwise it is orderprice minus price and price is final. For
				// example, price 100 and payprice 80 give a discount of 20.
				if ("03".equals(model.get_hy())
						&& model.get_paystate() == 1) {
					double youhui = App.sub(model.get_price(),
							model.get_payprice());
					youhui_tv.setText("￥" + youhui + "元");
					finalprice_tv.setText("￥" + model.get_payprice() + "元");
				} else {
					double youhui = App.sub(model.get_orderprice(),
							model.get_price());
					youhui_tv.setText("￥" + youhui + "元");
					finalprice_tv.setText("￥" + model.get_price() + "元");
				}

				// 创建状态流水明细
				CreateFlowList(model.getFlowslist());

				// 创建商品明细
				CreateItemList(model.getSnaps());
				
				/*付款方式信息*/
				if(model.getPayInfoslist().size()>0){
					// Only the first payment record is shown, even when the list holds several.
					paytype_ll.setVisibility(View.VISIBLE);
					paytype_tv.setText("付款方式: " + model.getPayInfoslist().get(0).getPayChannelName());
					payprice_tv.setText("付款金额: ￥" + model.getPayInfoslist().get(0).getPayAmount() + "元");
					
					// The account line appears only when the channel name contains "社保" and the
					// account is non-empty and non-null. The account is then masked with
					// getBlurYibaoNo.
					if(model.getPayInfoslist().get(0).getPayChannelName().contains("社保") && !"".equals(model.getPayInfoslist().get(0).getAccount()) && model.getPayInfoslist().get(0).getAccount() != null){
						payaccount_tv.setVisibility(View.VISIBLE);
						payaccount_tv.setText("付款账户: " + getBlurYibaoNo(model.getPayInfoslist().get(0).getAccount()));
					}else{
						payaccount_tv.setVisibility(View.GONE);
					}
					
				}else{
					paytype_ll.setVisibility(View.GONE);
				}

			}
		});
	}

	// 项目流水项
	private View CreateFlowItem(String content, String date, int code,
			boolean isVisible) {
		// Inflates one flow row and sets its text. code is the row's index in the list, and
		// isVisible controls its bottom divider line.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		View view = LayoutInflater.from(this).inflate(
				R.layout.myorder_detail_flowitem, null);
		view.setLayoutParams(lp);

		TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
		content_tv.setText(content);

		TextView date_tv = (TextView) view.findViewById(R.id.date_tv);
		date_tv.setText(date);

		// Only index 0, the first flow entry, gets the tab_color highlight for both its text and
		// its date.
		if (code == 0) {
			content_tv.setTextColor(getResources().getColor(R.color.tab_color));
			date_tv.setTextColor(getResources().getColor(R.color.tab_color));
		}

		View line = view.findViewById(R.id.bottomline);
		if (isVisible) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}

		return view;
	}

	// 创建流水条目段
	public void CreateFlowList(List<MyOrder_FlowsModel> list) {
		// Appends rows to flow_ll without clearing it first. Every row but the last gets a
		// divider: with three entries, rows 0 and 1 show the line, row 2 does not, and row 0 is
		// highlighted. An empty list adds nothing.
		for (int i = 0; i < list.size(); i++) {
			View view;
			if (i == (list.size() - 1)) {
				view = CreateFlowItem(list.get(i).getContent(), list.get(i)
						.getDate(), i, false);
			} else {
				view = CreateFlowItem(list.get(i).getContent(), list.get(i)
						.getDate(), i, true);
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});

			flow_ll.addView(view);
		}
	}

	// 项目明细条目
	private View CreateSnapItem(Business_OrderSnapModel model, boolean isVisible) {
		// Inflates one item row showing image, name, count and unit price, with an optional bottom
		// divider.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		View view = LayoutInflater.from(this).inflate(
				R.layout.myorder_detail_snapitem, null);
		view.setLayoutParams(lp);

		UnifiedImageView avatar = (UnifiedImageView) view
				.findViewById(R.id.avatar);
		TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
		TextView count_tv = (TextView) view.findViewById(R.id.count_tv);
		TextView price_tv = (TextView) view.findViewById(R.id.price_tv);

		View bottomline = view.findViewById(R.id.bottomline);

		// A non-empty, non-null image URL is loaded into the avatar. Otherwise the avatar_loading
		// drawable is shown.
		if (!"".equals(model.getImage()) && model.getImage() != null) {
			avatar.setImageUrl(model.getImage(), 1, 1);
		} else {
			avatar.setImageResource(R.drawable.avatar_loading);
		}

		name_tv.setText(model.getName());
		count_tv.setText("数量: " + model.getCount());
		price_tv.setText("单价: ￥" + model.getPrice() + "元");

		if (isVisible) {
			bottomline.setVisibility(View.VISIBLE);
		} else {
			bottomline.setVisibility(View.GONE);
		}
		return view;
	}

	// 创建项目明细条目段
	private void CreateItemList(List<Business_OrderSnapModel> list) {
		// Same rule as the flow list: the last item has no divider, and an empty list adds no rows
		// to items_ll.
		for (int i = 0; i < list.size(); i++) {
			View view;
			if (i == (list.size() - 1)) {
				view = CreateSnapItem(list.get(i), false);
			} else {
				view = CreateSnapItem(list.get(i), true);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});

			items_ll.addView(view);
		}
	}

	/**
	 * Masks only numbers longer than 6 characters. For example, "12345678" becomes "123***78".
	 * Only the three characters at index 3–5 are masked, so "123123123" becomes
	 * "123***123".
	 */
	private String getBlurYibaoNo(String yibaocardno) {
		String resYibaocardno = yibaocardno;
		// A 7-character value keeps one trailing character, so "1234567" becomes "123***7".
		if(yibaocardno.length() > 6){
			resYibaocardno = yibaocardno.substring(0, 3) + "***" + yibaocardno.substring(6);
		}
		
		return resYibaocardno;
	}
	
	private void getParam() {
		// The value is null when the extra is absent, and it is passed to OrderDetailAsyncTask as
		// it is.
		ordercode = getIntent().getStringExtra("ordercode");
	}
}
