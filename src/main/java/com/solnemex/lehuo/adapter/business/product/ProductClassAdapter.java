/*
 * Renders product categories as radio buttons and checks the one whose type id equals the
 * adapter's stored productTypeId. A click only reports the row's model to the registered
 * OnItemCheckedListener. The check moves when setProductTypeId stores a new id and redraws every
 * row.
 */
package com.solnemex.lehuo.adapter.business.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.model.product.ProductClassModel;

import java.util.List;

/**
 * 描述：商品分类Adapter
 */
public class ProductClassAdapter extends BaseAdapter {
    private Context context;
    private List<ProductClassModel> list;
    /**
     * The selected category id, compared against each row's own id in getView.
     */
    private int productTypeId;
    private OnItemCheckedListener onItemCheckedListener;
    public ProductClassAdapter(Context context, List<ProductClassModel> list, int productTypeId) {

        this.context = context;
        this.list = list;
        this.productTypeId=productTypeId;

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ProductClassModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_product_class, null);

        final RadioButton cb_item_product_class = (RadioButton) view.findViewById(R.id.cb_item_product_class);
        final ProductClassModel model = list.get(position);
        String name = model.getName();
        // This local shadows the field, which is why the comparison below must use
        // this.productTypeId.
        final int productTypeId = model.getProductTypeId();
        cb_item_product_class.setText(name);
        cb_item_product_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the adapter ignores the click.
                if(onItemCheckedListener!=null){
                    onItemCheckedListener.itemChecked(model);
                }
            }
        });

        // Each redraw recomputes the check from the ids alone, so a check the user's tap left on a
        // non-matching row disappears on the next redraw.
        if(productTypeId==this.productTypeId){
            cb_item_product_class.setChecked(true);
        }else{
            cb_item_product_class.setChecked(false);
        }

        return view;
    }




    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener){
        this.onItemCheckedListener=onItemCheckedListener;
    }
    public interface OnItemCheckedListener {
        void itemChecked(ProductClassModel model);
    }

    public void setProductTypeId(int productTypeId){
        this.productTypeId=productTypeId;
        // notifyDataSetChanged makes the list call getView again, so the check marks follow the
        // new id.
        notifyDataSetChanged();

    }

}
