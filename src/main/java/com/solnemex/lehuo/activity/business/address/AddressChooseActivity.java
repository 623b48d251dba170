/*
 * Lists the user's saved addresses of one kind, chosen by the which extra (0 delivery, 1
 * self-pickup), and lets the user add a new one. initData creates the backing list, then
 * initAddressTask sets up the task and its listener and starts the first load. Each non-empty
 * result refills AddressModelList in place; the adapter made on the first result shares that list
 * and is notified on later loads. The add button opens AddressAddActivity with request code 1, and
 * returning with that code reloads the list.
 */
package com.solnemex.lehuo.activity.business.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.adapter.address.AddressChooseAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.address.AddressesGetAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.model.Business_AddressModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选择收货、配送地址页面
 */

public class AddressChooseActivity extends BaseNewActivity {
    private ImageButton ib_titlebar_left;
    private Button bt_address_choose_add;
    private ListView lv_address_choose;
    private TaskArchon addressTask;
    private RefreshListArchon listArchon;
    private AddressChooseAdapter addressChooseAdapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced; a new
     * list object would not reach the adapter.
     */
    private List<Business_AddressModel> AddressModelList;
    private int which;
    private String merchantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        merchantId = getIntent().getStringExtra("merchantId");
        which = getIntent().getIntExtra("which", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setView() {
        return R.layout.activity_address_choose;
    }

    @Override
    public void initView() {
        ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
        bt_address_choose_add = (Button) findViewById(R.id.bt_address_choose_add);
        lv_address_choose = (ListView) findViewById(R.id.lv_address_choose);
    }

    @Override
    public void initData() {
        AddressModelList = new ArrayList<>();
        initAddressTask();
        initRealStoreTask();
    }

    private void initRealStoreTask() {

    }

    private void initAddressTask() {
        addressTask = new TaskArchon(this, 0);
        addressTask.setConfirmEnabled(true);
        addressTask.setWaitingEnabled(true);
        addressTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                ModelListEvent evt = (ModelListEvent) event;
                Collection<ModelInterface> collection = evt.getModelList();
                // An empty result leaves the previous rows and the adapter untouched.
                if (collection.size() != 0) {
                    AddressModelList.clear();
                    for (ModelInterface model : collection) {
                        Business_AddressModel m = (Business_AddressModel) model;
                        AddressModelList.add(m);
                    }
                    // The adapter is created on the first non-empty result and only notified
                    // afterwards.
                    if (addressChooseAdapter == null) {
                        addressChooseAdapter = new AddressChooseAdapter(AddressModelList, AddressChooseActivity.this, merchantId);
                        lv_address_choose.setAdapter(addressChooseAdapter);
                    } else {
                        addressChooseAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
        // The load starts only after the listener is attached, so the result has a handler.
        loadData();
    }

    private void loadData() {
        // 0: delivery addresses, 1: self-pickup addresses
        if (which == 0) {
            addressTask.executeAsyncTask(new AddressesGetAsyncTask(0));
        } else if (which == 1) {
            addressTask.executeAsyncTask(new AddressesGetAsyncTask(1));
        }
    }

    @Override
    public void initListener() {
        ib_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_address_choose_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes which as skipType so the add form opens in the same mode as this list.
                startActivityForResult(new Intent(AddressChooseActivity.this, AddressAddActivity.class).putExtra("skipType", which).putExtra("merchantId", merchantId), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on request code 1 whatever the result code, so backing out of the add form also
        // triggers a reload.
        if (requestCode == 1) {
            loadData();
        }
    }

}
