/*
 * Lists saved delivery addresses so the user can pick one. Each row masks long phone numbers and
 * shows a store block in place of the address line when the address is tied to a real store. Each
 * row also wires two clicks: the edit icon opens AddressUpdateActivity for a result, and tapping
 * the row hands the chosen model back through AddressChooseTab's static instance before finishing
 * the given activity.
 */
package com.solnemex.lehuo.adapter.address;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.business.address.AddressChooseTab;
import com.solnemex.lehuo.activity.business.address.AddressUpdateActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.model.Business_AddressModel;

import java.util.List;

public class AddressChooseAdapter extends BaseAdapter {

    /**
     * Held by reference rather than copied, so a caller that changes this list and then calls
     * notifyDataSetChanged sees the new rows.
     */
    List<Business_AddressModel> modelList;
    private Activity activity;
    private String merchantId;

    public AddressChooseAdapter(List<Business_AddressModel> modelList, Activity activity, String merchantId) {
        this.modelList = modelList;
        this.activity = activity;
        this.merchantId = merchantId;
    }

    @Override
    public int getCount() {
        return modelList == null ? 0 : modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row; inflation uses the application
        // context from App rather than the activity.
        View view = View.inflate(App.getContext(), R.layout.item_address_list, null);

        LinearLayout ll_item_address_choose = (LinearLayout) view.findViewById(R.id.ll_item_address_choose);
        TextView tv_item_address_name = (TextView) view.findViewById(R.id.tv_item_address_name);
        TextView tv_item_address_phone = (TextView) view.findViewById(R.id.tv_item_address_phone);
        TextView tv_item_address_detail = (TextView) view.findViewById(R.id.tv_item_address_detail);
        RelativeLayout rl_item_address_editor = (RelativeLayout) view.findViewById(R.id.rl_item_address_editor);
        ImageView iv_item_address_editor = (ImageView) view.findViewById(R.id.iv_item_address_editor);

        LinearLayout ll_item_address_real_store = (LinearLayout) view.findViewById(R.id.ll_item_address_real_store);
        TextView tv_item_address_real_store_name = (TextView) view.findViewById(R.id.tv_item_address_real_store_name);
        TextView tv_item_address_real_store_phone = (TextView) view.findViewById(R.id.tv_item_address_real_store_phone);
        TextView tv_item_address_real_store_address = (TextView) view.findViewById(R.id.tv_item_address_real_store_address);


        // Models are read straight from modelList by position instead of through getItem.
        final Business_AddressModel addressModel = modelList.get(position);
        String name = addressModel.getName();
        String phone = addressModel.getPhone();
        String address = addressModel.getAddress();
        int id = addressModel.getId();
        String realStoreName = addressModel.getRealStoreName();
        String realStoreTel = addressModel.getRealStoreTel();
        String realStoreAddress = addressModel.getRealStoreAddress();
        // Phones longer than 10 characters keep the first 3 and everything from index 7, with four
        // stars between them. For example, "13812345678" becomes "138****5678".
        if (phone.length() > 10) {
            String substring1 = phone.substring(0, 3);
            // Because the tail starts at index 7, only an 11-character phone ends with exactly its
            // last 4 characters; a 12-character value such as "123456789012" becomes
            // "123****89012".
            String substring2 = phone.substring(7);
            phone = substring1 + "****" + substring2;
        }

        // A nonzero real-store id selects the store block; the plain address text is still set
        // further down but stays hidden in that case.
        if (addressModel.getRealStoreId() != 0) {
            ll_item_address_real_store.setVisibility(View.VISIBLE);
            tv_item_address_detail.setVisibility(View.GONE);

            tv_item_address_real_store_name.setText(realStoreName);
            tv_item_address_real_store_phone.setText(realStoreTel);
            tv_item_address_real_store_address.setText(realStoreAddress);
        } else {
            ll_item_address_real_store.setVisibility(View.GONE);
            tv_item_address_detail.setVisibility(View.VISIBLE);
        }


        view.setId(position);
        tv_item_address_name.setText(name);
        tv_item_address_phone.setText(phone);
        tv_item_address_detail.setText(address);

        iv_item_address_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 carries the merchant id and this row's model to the edit screen;
                // putting the model as an extra requires Business_AddressModel to be Serializable
                // or Parcelable.
                activity.startActivityForResult(new Intent(activity, AddressUpdateActivity.class)
                        .putExtra("merchantId", merchantId)
                        .putExtra("addressModel", addressModel), 1);
            }
        });
        ll_item_address_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set on AddressChooseTab's static instance, not on the activity
                // passed in, so that instance must be non-null while this list is shown. Result
                // code 1 and the addressModel extra are set before the activity is finished.
                AddressChooseTab.instance.setResult(1,
                        AddressChooseTab.instance.getIntent()
                                .putExtra("addressModel", addressModel));
                activity.finish();
            }
        });

        return view;
    }
}
