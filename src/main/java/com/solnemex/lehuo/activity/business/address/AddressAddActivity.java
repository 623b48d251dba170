/*
 * Form for adding one address in one of two modes chosen by the skipType extra: 0 asks for a typed
 * detail address, 1 asks the user to pick a store through AddressRealStoreActivity. onCreate reads
 * skipType and merchantId before super.onCreate; the overrides supply the layout, bind views and
 * set the title by mode, build the task, and wire the buttons. The confirm button validates the
 * fields, confirmData sends AddressAddAsyncTask, and the loaded listener shows a toast, sets
 * result code 1 and closes the page.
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
import com.solnemex.lehuo.asynctask.address.AddressAddAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.utils.ToastUtils;

public class AddressAddActivity extends BaseNewActivity {
    private ImageButton ib_titlebar_left;
    private TextView tv_titlebar;
    private EditText et_address_add_name;
    private EditText et_address_add_phone;
    private LinearLayout ll_address_add_detail;
    private EditText et_address_add_detail;
    private TextView tv_address_add_real_store_name;
    private LinearLayout ll_address_add_real_store;
    private TextView tv_address_add_real_store_phone;
    private TextView tv_address_add_real_store_address;
    private Button bt_address_add_confirm;
    /**
     * 0 is delivery and 1 is self-pickup; any other value keeps the layout's default visibility
     * for both rows, with only the store phone and address views hidden.
     */
    private int skipType;
    private TaskArchon addressTask;
    private String merchantId;
    /**
     * Stays 0 until a store is picked, so a delivery-mode request always sends 0.
     */
    private int realStoreId;
    private String realStoreName;
    private String realStoreAddress;
    private String realStorePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        skipType = getIntent().getIntExtra("skipType", 0);
        merchantId = getIntent().getStringExtra("merchantId");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setView() {
        return R.layout.activity_address_add;
    }

    @Override
    public void initView() {
        ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
        tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
        et_address_add_name = (EditText) findViewById(R.id.et_address_add_name);
        et_address_add_phone = (EditText) findViewById(R.id.et_address_add_phone);

        ll_address_add_detail = (LinearLayout) findViewById(R.id.ll_address_add_detail);
        et_address_add_detail = (EditText) findViewById(R.id.et_address_add_detail);
        tv_address_add_real_store_name = (TextView) findViewById(R.id.tv_address_add_real_store_name);
        ll_address_add_real_store = (LinearLayout) findViewById(R.id.ll_address_add_real_store);

        tv_address_add_real_store_phone = (TextView) findViewById(R.id.tv_address_add_real_store_phone);
        tv_address_add_real_store_address = (TextView) findViewById(R.id.tv_address_add_real_store_address);
        bt_address_add_confirm = (Button) findViewById(R.id.bt_address_add_confirm);
        // Store phone and address stay hidden until the picker returns a store with a non-empty
        // phone.
        tv_address_add_real_store_phone.setVisibility(View.GONE);
        tv_address_add_real_store_address.setVisibility(View.GONE);
        // 0: delivery address, 1: self-pickup address
        if (skipType == 0) {
            ll_address_add_real_store.setVisibility(View.GONE);
            ll_address_add_detail.setVisibility(View.VISIBLE);
            tv_titlebar.setText("添加配送地址");
        } else if (skipType == 1) {
            ll_address_add_real_store.setVisibility(View.VISIBLE);
            ll_address_add_detail.setVisibility(View.GONE);
            tv_titlebar.setText("添加自提地址");
        }

    }

    @Override
    public void initData() {
        addressTask = new TaskArchon(this, 1);
        addressTask.setConfirmEnabled(true);
        addressTask.setWaitingEnabled(true);
        addressTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

            @Override
            public void OnLoaded(JsonEvent event) {
                ToastUtils.show("添加成功！");
                // AddressChooseActivity starts this page with request code 1 and reloads its list
                // on that code.
                AddressAddActivity.this.setResult(1);
                AddressAddActivity.this.finish();
            }
        });
    }

    /**
     * The request carries name, phone, detail text and realStoreId; in pickup mode the detail
     * field is hidden, so its text is whatever it holds, normally empty.
     */
    private void confirmData() {
        String userName = et_address_add_name.getText().toString().trim();
        String userPhone = et_address_add_phone.getText().toString().trim();
        String userAddress = et_address_add_detail.getText().toString().trim();
        String realStoreName = tv_address_add_real_store_name.getText().toString().trim();
        String realStorePhone = tv_address_add_real_store_phone.getText().toString().trim();

        addressTask.executeAsyncTask(new AddressAddAsyncTask(userName, userPhone, userAddress, realStoreId));
    }

    @Override
    public void initListener() {
        ib_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_address_add_real_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is answered in onActivityResult, which only checks the result
                // code.
                startActivityForResult(new Intent(AddressAddActivity.this, AddressRealStoreActivity.class).putExtra("merchantId", merchantId),
                        1);
            }
        });
        bt_address_add_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and only the first failure is shown, so one tap reports one
                // problem.
                if (et_address_add_name.getText().toString().trim().length() == 0) {
                    ToastUtils.show("收货人不能为空");
                } else if (et_address_add_phone.getText().toString().trim().length() == 0) {
                    ToastUtils.show("收货人手机号码不能为空");
                } else if (et_address_add_phone.length() < 9) {
                    ToastUtils.show("收货人手机号码长度错误");
                } else if (ll_address_add_detail.getVisibility() == View.VISIBLE && et_address_add_detail.getText().toString().trim().length() == 0) {
                    ToastUtils.show("收货人地址不能为空");
                } else if (tv_address_add_real_store_name.getText().toString().equals("请选择自提地址")) {
                    ToastUtils.show("请选择自提地址");
                } else {
                    confirmData();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Expects a non-null data Intent with a realStorePhone extra, since realStorePhone.equals
        // below is called without a null check.
        if (resultCode == 1) {
            realStoreName = data.getStringExtra("realStoreName");
            realStoreAddress = data.getStringExtra("realStoreAddress");
            realStorePhone = data.getStringExtra("realStorePhone");
            realStoreId = data.getIntExtra("realStoreId", 0);
            tv_address_add_real_store_name.setText(realStoreName);
            // An empty phone hides both the phone and the address views, even when an address was
            // returned.
            if (realStorePhone.equals("")) {
                tv_address_add_real_store_phone.setVisibility(View.GONE);
                tv_address_add_real_store_address.setVisibility(View.GONE);
            } else {
                tv_address_add_real_store_phone.setVisibility(View.VISIBLE);
                tv_address_add_real_store_phone.setText(realStorePhone);
                tv_address_add_real_store_address.setVisibility(View.VISIBLE);
                tv_address_add_real_store_address.setText(realStoreAddress);
            }
        }
    }

}
