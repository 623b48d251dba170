/*
 * Form for creating or editing one address, with the mode chosen by whether a non-empty "address"
 * extra was passed in. getParam reads the extras before the layout is set. onCreate then prefills
 * the fields with the fixed district prefix stripped. The TaskArchon bound to confirm_btn checks
 * the input, and submitData sends an update or add task with the prefix put back. A loaded result
 * returns code 1, which makes ConfirmAddress reload its list.
 */
package com.solnemex.lehuo.activity.home.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.address.AddressAddAsyncTask;
import com.solnemex.lehuo.asynctask.address.AddressUpdateAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class ConfirmAddress_add extends Activity {
	ImageButton im_titlebar_left;
	EditText name_et, address_et, phone_et;
	TextView Title_tv;
	Button confirm_btn;
	private TaskArchon _submitTask;
	String address, phone, username;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before the views exist so the mode checks below can use the fields.
		getParam();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_addressconfirm_add);
		name_et = (EditText) findViewById(R.id.name_et);
		address_et = (EditText) findViewById(R.id.address_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		// "".equals copes with null, so a missing extra means add mode; in edit mode an address of
		// the prefix followed by "Street 5" shows just "Street 5".
		if (!"".equals(address) && address != null) {
			name_et.setText(username);
			phone_et.setText(phone);
			// Strips the prefix that submitData prepends, so a re-saved address does not carry it
			// twice; replace removes every occurrence.
			if (address.contains("哈尔滨市平房区")) {
				address = address.replace("哈尔滨市平房区", "");
			}
			address_et.setText(address);
		}
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		// 初始化标题栏按钮
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Title_tv = (TextView) findViewById(R.id.tv_titlebar);
		if (!"".equals(address) && address != null) {
			Title_tv.setText("修改地址");
		}
		initTask();
	}

	/**
	 * Fields are checked in the order name, address, phone, and only the first empty one shakes;
	 * with name and phone both empty, only name shakes.
	 */
	private boolean checkInput() {
		boolean legal = true;

		// 地址输入检查
		if (name_et.length() == 0) {
			GakkiAnimations.startShake(name_et);
			legal = false;
		} else if (address_et.length() == 0) {
			GakkiAnimations.startShake(address_et);
			legal = false;
		} else if (phone_et.length() == 0) {
			GakkiAnimations.startShake(phone_et);
			legal = false;
		}
		return legal;
	}

	private void initTask() {
		_submitTask = new TaskArchon(this, 1, true);
		_submitTask.setWaitingEnabled(true);
		_submitTask.setConfirmEnabled(true);
		// 设置提交按钮,点击时同时实现检查功能
		_submitTask.setSubmitButton(R.id.confirm_btn);
		// checkInput's result is handed to the task as its input check for the submit button.
		_submitTask.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {

			@Override
			public boolean onCheckInput() {
				return checkInput();
			}
		});
		_submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

			@Override
			public void OnLoaded(JsonEvent jsonEvent) {
				// Result code 1 lands in ConfirmAddress's clear-and-reload branch.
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
		String adress = "哈尔滨市平房区" + address_et.getText().toString();
		String name = name_et.getText().toString(), tel = phone_et.getText().toString();
		// The mode follows the original extra, not the edited text; id is 0 when no "id" extra was
		// given.
		if (!"".equals(address) && address != null) {
			_submitTask.executeAsyncTask(new AddressUpdateAsyncTask(id, name, tel, adress, 0));
		} else {
			_submitTask.executeAsyncTask(new AddressAddAsyncTask(name, tel, adress, 0));
		}

	}

	private void getParam() {
		address = getIntent().getStringExtra("address");
		phone = getIntent().getStringExtra("phone");
		username = getIntent().getStringExtra("username");
		id = getIntent().getIntExtra("id", 0);
	}

}
