/*
 * Shows insurance records as list rows, each with photo, name, a partly hidden insurance id and a
 * masked ID card number. getView builds every row from a fresh layout, loads the photo with Glide
 * and wires a button that hands the row's data back through InsuranceListActivity. A tap sets
 * result code 2 with extras insuranceName, insuranceId and idcardno on the static
 * InsuranceListActivity.instance and finishes it, so selection only works while that instance is
 * set.
 */
package com.solnemex.lehuo.adapter.lehuo.insurance;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.lehuo.insurance.InsuranceListActivity;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.lehuo.insurance.InsuranceModel;

import java.util.ArrayList;

public class InsuranceListAdapter extends BaseListAdapter {
    public InsuranceListAdapter(Context context, AbsListView listview) {
        super(context,new ArrayList<ModelInterface>(),listview);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         // A new view is inflated on each call and convertView is ignored, so nothing from a
         // previous item stays on the row.
         View view=View.inflate(getContext(), R.layout.item_insurance_list,null);
        ImageView item_insurance_user_photo = (ImageView) view.findViewById(R.id.item_insurance_user_photo);
        TextView item_insurance_name = (TextView) view.findViewById(R.id.item_insurance_name);
        TextView item_insurance_id = (TextView) view.findViewById(R.id.item_insurance_id);
        TextView item_idcardno = (TextView) view.findViewById(R.id.item_idcardno);
        Button  bt_item_idcardno= (Button) view.findViewById(R.id.bt_item_idcardno);
        final InsuranceModel mine_yibaocarDmodel = (InsuranceModel) getItem(position);
        final String imageUrl = mine_yibaocarDmodel.getImageUrl();
        final String name = mine_yibaocarDmodel.getName();
        final String idcardno = mine_yibaocarDmodel.getIdcardno();
        final String insuranceId = mine_yibaocarDmodel.getInsuranceId();
        String blurIdenNo = getBlurIdenNo(idcardno);
        // substring(0, 3) runs before any length check, so insuranceId must be non-null with at
        // least three characters.
        String substring = insuranceId.substring(0, 3);
        // E.g. 1234567890 becomes 123***789; ids of nine characters or fewer are shown unchanged.
        if (insuranceId.length() > 9) {
            //前三位加***再接第7到第9位字符
            String substring1 = insuranceId.substring(6, 9);
            String insuranceId2 = substring+"***"+substring1;
            item_insurance_id.setText(insuranceId2);
        } else {
            item_insurance_id.setText(insuranceId);
        }
        // With no URL the bundled insurance_user_photo drawable is loaded instead.
        if (imageUrl != null) {
            Glide.with(getContext()).load(imageUrl).into(item_insurance_user_photo);
        } else {
            Glide.with(getContext()).load(R.drawable.insurance_user_photo).into(item_insurance_user_photo);
        }
        item_insurance_name.setText(name);
        item_idcardno.setText(blurIdenNo);
        view.setId(position);
        bt_item_idcardno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The null check makes a tap do nothing when no InsuranceListActivity instance is
                // registered.
                if(InsuranceListActivity.instance != null){
                    InsuranceListActivity.instance.setResult(2,
                            new Intent().putExtra("insuranceName",name)
                                    .putExtra("insuranceId",insuranceId)
                                    .putExtra("idcardno",idcardno));

                    InsuranceListActivity.instance.finish();
                }
            }
        });
        return view;
    }

    //用*隐藏身份证部分信息
    private String getBlurIdenNo(String idenno) {
        // For numbers longer than 13 characters, characters 6 to 14 become nine asterisks.
        if(idenno.length() > 13){
            // E.g. 123456789012345678 becomes 12345*********5678; the length stays the same, and
            // strings of 13 characters or fewer come back as given.
            return idenno.substring(0, 5) + "*********" + idenno.substring(14);
        }
        return idenno;
    }
}
