/*
 * Edits or deletes a saved address passed in as the addressModel extra. A realStoreId of 0 marks a
 * delivery address and shows an editable address field. Any other id marks a pick-up address and
 * shows the store's name, phone and address; tapping that row opens AddressRealStoreActivity so
 * the user can pick another store. Confirm validates the inputs and runs AddressUpdateAsyncTask,
 * while the title-bar delete asks through a MessageDialog and then runs AddressRemoveAsyncTask;
 * either task's success shows a toast and finishes the screen. Both tasks are built in initData
 * and must exist before their click handlers run.
 */
package com.solnemex.lehuo.activity.business.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.address.AddressRemoveAsyncTask;
import com.solnemex.lehuo.asynctask.address.AddressUpdateAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.model.Business_AddressModel;
import com.solnemex.lehuo.utils.ToastUtils;

public class AddressUpdateActivity extends BaseNewActivity implements
		View.OnClickListener {

	private TextView ib_titlebar_delete;
	private ImageButton ib_titlebar_left;
	private TextView tv_titlebar;
	private EditText et_address_update_name;// 收货人
	private EditText et_address_update_phone;// 收货人电话
	private LinearLayout ll_address_update_detail;// 存放收货地址的Layout
	private EditText et_address_update_detail;// 收货地址
	private LinearLayout ll_address_update_real_store;// 存放自提 地址的Layout
	private TextView tv_address_update_real_name;// 自提 真实名字
	private TextView tv_address_update_real_store_phone;// 自提 真实电话
	private TextView tv_address_update_real_store_address;// 自提 真实地址
	private Button bt_address_update_confirm;
	private MessageDialog messageDialog;
	private int addressId;
	private String phone;
	private String name;
	private String address;
	/**
	 * 0 means a delivery address; onActivityResult can change this, and the current value is what
	 * the update sends.
	 */
	private int realStoreId;// 自提地址门店ID
	private String realStoreName;// 自提地址名称
	private String realStoreTel;// 自提地址电话
	private String realStoreAddress;// 自提地址地址
	private TaskArchon removeAddressTask;
	private TaskArchon updateAddressTask;
	private Business_AddressModel addressModel;
	private String merchantId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All fields are copied out of the model before super.onCreate so initView can fill the
		// form from them; a missing addressModel extra makes getId throw NullPointerException.
		addressModel = (Business_AddressModel) this.getIntent()
				.getSerializableExtra("addressModel");
		merchantId = this.getIntent().getStringExtra("merchantId");
		addressId = addressModel.getId();
		phone = addressModel.getPhone();
		name = addressModel.getName();
		address = addressModel.getAddress();
		realStoreId = addressModel.getRealStoreId();
		realStoreName = addressModel.getRealStoreName();
		realStoreTel = addressModel.getRealStoreTel();
		realStoreAddress = addressModel.getRealStoreAddress();
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setView() {
		return R.layout.activity_address_update;
	}

	@Override
	public void initView() {
		ib_titlebar_left = (ImageButton) this
				.findViewById(R.id.ib_titlebar_left);
		tv_titlebar = (TextView) this.findViewById(R.id.tv_titlebar);
		ib_titlebar_delete = (TextView) this
				.findViewById(R.id.ib_titlebar_delete);
		et_address_update_name = (EditText) findViewById(R.id.et_address_update_name);
		et_address_update_phone = (EditText) findViewById(R.id.et_address_update_phone);
		ll_address_update_detail = (LinearLayout) findViewById(R.id.ll_address_update_detail);
		et_address_update_detail = (EditText) findViewById(R.id.et_address_update_detail);
		ll_address_update_real_store = (LinearLayout) findViewById(R.id.ll_address_update_real_store);
		tv_address_update_real_name = (TextView) findViewById(R.id.tv_address_update_real_name);
		tv_address_update_real_store_phone = (TextView) findViewById(R.id.tv_address_update_real_store_phone);
		tv_address_update_real_store_address = (TextView) findViewById(R.id.tv_address_update_real_store_address);
		bt_address_update_confirm = (Button) findViewById(R.id.bt_address_update_confirm);
		messageDialog = new MessageDialog(this, "确认删除？");

		et_address_update_name.setText(name);
		et_address_update_phone.setText(phone);
		// The branch taken here fixes which layout is visible, and onClick later relies on that
		// visibility to decide whether the address text is required.
		if (realStoreId == 0) {
			ll_address_update_real_store.setVisibility(View.GONE);
			ll_address_update_detail.setVisibility(View.VISIBLE);
			tv_titlebar.setText("编辑配送地址");
			et_address_update_detail.setText(address);
		} else {
			ll_address_update_real_store.setVisibility(View.VISIBLE);
			ll_address_update_detail.setVisibility(View.GONE);
			tv_titlebar.setText("编辑自提地址");
			tv_address_update_real_name.setText(realStoreName);
			tv_address_update_real_store_phone.setText(realStoreTel);
			tv_address_update_real_store_address.setText(realStoreAddress);

		}
	}

	@Override
	public void initData() {
		initRemoveAddress();
		initUpdateAddress();

	}

	private void initRemoveAddress() {
		// On success the delete task shows a toast and closes the screen; no result is set for the
		// caller.
		removeAddressTask = new TaskArchon(this, 1);
		removeAddressTask.setWaitingEnabled(true);
		removeAddressTask.setConfirmEnabled(true);
		removeAddressTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

			@Override
			public void OnLoaded(JsonEvent json) {
				ToastUtils.show("删除成功!");
				AddressUpdateActivity.this.finish();
			}
		});
	}

	private void initUpdateAddress() {
		updateAddressTask = new TaskArchon(this, 1);
		updateAddressTask.setWaitingEnabled(true);
		updateAddressTask.setConfirmEnabled(true);
		updateAddressTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

			@Override
			public void OnLoaded(JsonEvent json) {
				ToastUtils.show("编辑成功!");
				AddressUpdateActivity.this.finish();
			}
		});
	}

	private void loadRemoveAddressTask(int addressId) {
		removeAddressTask.executeAsyncTask(new AddressRemoveAsyncTask(
				addressId));
	}

	private void loadUpdateAddressTask(int sid, String name, String phone,
			String address) {
		// Sends the current realStoreId field rather than the model's, so a store picked through
		// onActivityResult is saved; for a delivery address it stays 0.
		updateAddressTask.executeAsyncTask(new AddressUpdateAsyncTask(sid,
				name, phone, address, realStoreId));
	}

	@Override
	public void initListener() {
		ib_titlebar_left.setOnClickListener(this);
		ib_titlebar_delete.setOnClickListener(this);
		bt_address_update_confirm.setOnClickListener(this);
		messageDialog.setCancelButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		// Deletion only starts from the dialog's confirm button, after the dialog is dismissed.
		messageDialog.setConfirmButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				confirm();
			}
		});

		ll_address_update_real_store.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1; onActivityResult does not check it and filters on the result
				// code instead.
				startActivityForResult(
						new Intent(AddressUpdateActivity.this,
								AddressRealStoreActivity.class).putExtra(
								"merchantId", merchantId), 1);
			}
		});

	}

	private void confirm() {
		loadRemoveAddressTask(addressId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_titlebar_left:
			finish();
			break;

		case R.id.ib_titlebar_delete:
			messageDialog.show();
			break;
		case R.id.bt_address_update_confirm:
			// Inputs are trimmed, so whitespace-only entries count as empty: a name of three
			// spaces becomes length 0 and shows the empty-name toast. Only the first failing
			// check's message is shown.
			name = et_address_update_name.getText().toString().trim();
			phone = et_address_update_phone.getText().toString().trim();
			address = et_address_update_detail.getText().toString().trim();
			if (name.length() == 0) {
				ToastUtils.show("收货人不能为空");
			} else if (phone.length() == 0) {
				ToastUtils.show("收货人手机号码不能为空");
			} else if (ll_address_update_detail.getVisibility() == View.VISIBLE
					&& address.length() == 0) {
				ToastUtils.show("收货人地址不能为空");
			} else {
				// Reached only when name and phone are non-empty and, for a delivery address, the
				// address too; for a pick-up address the address text is not checked.
				loadUpdateAddressTask(addressId, name, phone, address);
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1, which AddressRealStoreActivity sets after a tap, updates the store;
		// backing out returns RESULT_CANCELED (0) and keeps the old store. A missing realStoreId
		// extra would read as 0.
		if (resultCode == 1) {
			realStoreName = data.getStringExtra("realStoreName");
			realStoreAddress = data.getStringExtra("realStoreAddress");
			realStoreTel = data.getStringExtra("realStorePhone");
			realStoreId = data.getIntExtra("realStoreId", 0);
			tv_address_update_real_name.setText(realStoreName);
			tv_address_update_real_store_phone.setText(realStoreTel);
			tv_address_update_real_store_address.setText(realStoreAddress);

		}

	}
}
