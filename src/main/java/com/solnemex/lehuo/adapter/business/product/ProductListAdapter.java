/*
 * Binds ProductModel rows into recycled item_product_list views through a ViewHolder. Each row
 * shows the image, name, manufacturer, prices, up to three tag labels and a validity or insurance
 * badge. It also shows either an add-to-cart button or, for saleType 2, a group-buy status with a
 * stock bar. The adapter itself listens to every cart button: each button carries its productId as
 * a view tag, and onClick passes that id to onAddShoppingCarListener after a login check. Delete
 * mode is driven by deleteCheckedList, one Boolean per position; callers size it with
 * setDeleteCheckedList, show it with setHideDeleteChecked(false) and read the choice with
 * getCheckedProductId.
 */
package com.solnemex.lehuo.adapter.business.product;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.product.ProductModel;
import com.solnemex.lehuo.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：药品列表Adapter
 */
public class ProductListAdapter extends BaseListAdapter implements View.OnClickListener {
    /**
     * One flag per row position, read by getView and getCheckedProductId. It is null until
     * setDeleteCheckedList runs and must then hold at least getCount entries.
     */
    private ArrayList<Boolean> deleteCheckedList;
    /**
     * True by default, so checkboxes stay hidden until setHideDeleteChecked(false) is called.
     */
    private boolean isCheckedHide = true;

    public ProductListAdapter(Context context, List<ModelInterface> list,
                              AbsListView listview) {
        super(context, list, listview);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Every item must be a ProductModel, or this cast throws ClassCastException.
        ProductModel model = (ProductModel) getItem(position);
        String name = model.get_name();

        String manufacturer = model.getManufacturer();
        String imageUrl = model.getImage();
        int saleType = model.getSaleType();
        double originalCost = model.getOriginalCost();
        double price = model.get_price();
        final int productId = model.getProductId();
        long remainTime = model.getRemainTime();
        int totalCount = model.getTotalCount();
        int realCount = model.getRealCount();
        List<ProductModel.Tags> tags = model.getTags();

        boolean valid = model.isValid();
        // A new view has its children looked up once and cached in a ViewHolder stored as the
        // view's tag, and a recycled view reads that holder back. Anything set below for one row
        // stays on the view until a later binding overwrites it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_product_list, null);

            holder.iv_drugs_list_insurance_title= (ImageView) convertView.findViewById(R.id.iv_drugs_list_insurance_title);
            holder.cb_item_product_list = (CheckBox) convertView.findViewById(R.id.cb_item_product_list);//是否隐藏复选框
            holder.iv_drugs_list = (ImageView) convertView.findViewById(R.id.iv_drugs_list);
            holder.tv_drugs_list_name = (TextView) convertView.findViewById(R.id.tv_drugs_list_name);
            holder.tv_drugs_list_address = (TextView) convertView.findViewById(R.id.tv_drugs_list_address);
            holder.tv_drugs_list_current_price = (TextView) convertView.findViewById(R.id.tv_drugs_list_current_price);
            holder.ll_drugs_list_original_price = (LinearLayout) convertView.findViewById(R.id.ll_drugs_list_original_price);

            holder.tv_drugs_list_original_price = (TextView) convertView.findViewById(R.id.tv_drugs_list_original_price);
            holder.tv_drugs_list_mark1 = (TextView) convertView.findViewById(R.id.tv_drugs_list_mark1);
            holder.tv_drugs_list_mark2 = (TextView) convertView.findViewById(R.id.tv_drugs_list_mark2);
            holder.tv_drugs_list_mark3 = (TextView) convertView.findViewById(R.id.tv_drugs_list_mark3);

            holder.rl_product_list_add_shopping_car= (RelativeLayout) convertView.findViewById(R.id.rl_product_list_add_shopping_car);
            holder.iv_product_list_add_shopping_car= (ImageView) convertView.findViewById(R.id.iv_product_list_add_shopping_car);

            holder.ll_product_list_count= (LinearLayout) convertView.findViewById(R.id.ll_product_list_count);
            holder.tv_product_list_count= (TextView) convertView.findViewById(R.id.tv_product_list_count);
            holder.progressbar_product_list_count= (ProgressBar) convertView.findViewById(R.id.progressbar_product_list_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Checkboxes show only when delete mode is on and the flag list exists.
        // deleteCheckedList.get(position) throws if the list is shorter than the row count.
        if (!isCheckedHide&&deleteCheckedList!= null) {
            holder.cb_item_product_list.setVisibility(View.VISIBLE);

            Boolean isChecked = deleteCheckedList.get(position);
            if (isChecked) {
                holder.cb_item_product_list.setChecked(true);
                deleteCheckedList.set(position, true);
            } else {
                holder.cb_item_product_list.setChecked(false);
                deleteCheckedList.set(position, false);
            }
            // The handler sets the checkbox from the stored flag instead of relying on the
            // checkbox's own toggle, so deleteCheckedList stays the source of truth across
            // recycling. For example, a false flag becomes true and the box is checked.
            holder.cb_item_product_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean isChecked = deleteCheckedList.get(position);
                    if (isChecked) {
                        holder.cb_item_product_list.setChecked(false);
                        deleteCheckedList.set(position, false);
                    } else {
                        holder.cb_item_product_list.setChecked(true);
                        deleteCheckedList.set(position, true);
                    }
                }
            });


        } else {
            holder.cb_item_product_list.setVisibility(View.GONE);
        }


        // Strikes through the original price; setFlags replaces the paint's flags with this one.
        holder.tv_drugs_list_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // There are three badge cases. An invalid product gets the not-valid badge and a hidden,
        // non-clickable cart button. saleType 1 gets the insurance badge and a working cart
        // button. Any other type hides the badge and keeps the cart button.
        if (!valid) {
            holder.iv_drugs_list_insurance_title.setVisibility(View.VISIBLE);
            holder.iv_drugs_list_insurance_title.setImageResource(R.drawable.product_title_is_not_valid);
            holder.rl_product_list_add_shopping_car.setClickable(false);
            holder.iv_product_list_add_shopping_car.setVisibility(View.GONE);
        }else if(saleType==1){
            holder.iv_drugs_list_insurance_title.setVisibility(View.VISIBLE);
            holder.iv_product_list_add_shopping_car.setImageResource(R.drawable.shopping_car_selector2);
            holder.iv_product_list_add_shopping_car.setVisibility(View.VISIBLE);
            holder.rl_product_list_add_shopping_car.setClickable(true);
            holder.rl_product_list_add_shopping_car.setOnClickListener(this);
            holder.iv_drugs_list_insurance_title.setImageResource(R.drawable.insurance_drug_title);
        }else {
            holder.iv_drugs_list_insurance_title.setVisibility(View.GONE);
            holder.rl_product_list_add_shopping_car.setClickable(true);
            holder.rl_product_list_add_shopping_car .setOnClickListener(this);
            holder.iv_product_list_add_shopping_car.setImageResource(R.drawable.shopping_car_selector2);
            holder.iv_product_list_add_shopping_car.setVisibility(View.VISIBLE);
        }

        // imageUrl must be non-null. An empty string skips the load and clears the image.
        if (!imageUrl.equals("")) {
            Glide.with(getContext()).load(imageUrl).into(holder.iv_drugs_list);
        } else {
            Glide.clear(holder.iv_drugs_list);
        }
        holder.tv_drugs_list_name.setText(name);
        holder.tv_drugs_list_address.setText(manufacturer);

        // price + "" turns a double such as 12.5 into "12.5" before formatting.
        holder.tv_drugs_list_current_price.setText(ApplicationUtils.formatPriceSimplify(price + ""));
        holder.tv_drugs_list_original_price.setText(ApplicationUtils.formatPriceSimplify(originalCost + ""));
        // An original cost of exactly 0 hides the struck-through price row.
        if (originalCost == 0) {
            holder.ll_drugs_list_original_price.setVisibility(View.GONE);
        } else {
            holder.ll_drugs_list_original_price.setVisibility(View.VISIBLE);
        }


        // All three labels are hidden first because a recycled view may hold labels from a row
        // with more tags.
        holder.tv_drugs_list_mark1.setVisibility(View.GONE); //重置
        holder.tv_drugs_list_mark2.setVisibility(View.GONE);
        holder.tv_drugs_list_mark3.setVisibility(View.GONE);
        // Tags fill the labels in order, and any tag after the third is ignored. tags must be
        // non-null.
        for (int i = 0; i < tags.size(); i++) {
            ProductModel.Tags tagsModel = tags.get(i);
            String tagName = tagsModel.getTagName();
            boolean checked=tagsModel.isChecked();

            if(i==0){
                setTag(holder.tv_drugs_list_mark1, tagName, checked);
            }else if(i==1){
                setTag(holder.tv_drugs_list_mark2, tagName, checked);
            }else if(i==2){
                setTag(holder.tv_drugs_list_mark3, tagName, checked);
            }

        }

        // saleType 0 or 1 shows the cart area. saleType 2 hides it, shows the stock row and
        // overwrites the first tag label with the group-buy state.
        if(saleType<2){
            holder.rl_product_list_add_shopping_car.setVisibility(View.VISIBLE);
            holder.ll_product_list_count.setVisibility(View.GONE);
        }else if(saleType==2){
            holder.rl_product_list_add_shopping_car.setVisibility(View.GONE);
            holder.tv_drugs_list_mark1.setVisibility(View.VISIBLE);
            holder.ll_product_list_count.setVisibility(View.VISIBLE);
            // A remainTime above 0 shows the running label 团购进行中 in red; 0 or less shows the ended
            // label 团购已结束 in gray.
            if(remainTime>0){
                holder.tv_drugs_list_mark1.setText("团购进行中");
                holder.tv_drugs_list_mark1.setBackgroundResource(R.drawable.background_white_border_red_shape);
                holder.tv_drugs_list_mark1.setTextColor(getContext().getResources().getColor(R.color.tab_color));
            }else{
                holder.tv_drugs_list_mark1.setText("团购已结束");
                holder.tv_drugs_list_mark1.setBackgroundResource(R.drawable.background_white_border_gray2_shape);
                holder.tv_drugs_list_mark1.setTextColor(getContext().getResources().getColor(R.color.background_gray));

            }
            holder.tv_product_list_count.setText("剩余:"+realCount+"件");

            // The bar shows the share already sold. totalCount 50 and realCount 20 give (50-20)/50
            // = 0.6, so the bar shows 60. With both counts 0 the float division gives NaN, which
            // the int cast turns into 0.
            float countPrecent=(float)(totalCount-realCount)/totalCount;
            holder.progressbar_product_list_count.setProgress((int)(countPrecent*100));
        }

        // One shared onClick serves every row, so the productId rides on the cart button under the
        // add_shopping_car_click key to say which product was tapped.
        holder.rl_product_list_add_shopping_car.setTag(R.id.add_shopping_car_click, productId);

        return convertView;
    }

    /**
     * Shows one tag label. Checked tags get tab_color text on a red-bordered background; unchecked
     * tags get gray text on a gray-bordered one.
     */
    private void setTag(TextView textView, String tagName, boolean checked) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(tagName);

        if(checked){   //选中
            textView.setTextColor(getContext().getResources().getColor(R.color.tab_color));
            textView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.background_white_border_red_shape));
        }else{
            textView.setTextColor(getContext().getResources().getColor(R.color.background_gray));
            textView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.background_white_border_gray2_shape));
        }
    }



    @Override
    public void onClick(View v) {
        // Only the cart button is handled here. Users who are not logged in are sent to login
        // instead.
        switch (v.getId()){
            case R.id.rl_product_list_add_shopping_car:
                if(AppUser.hasLogin()){
                    // The tag holds the Integer stored in getView and is unboxed here.
                    int productId= (int) v.getTag(R.id.add_shopping_car_click);
                    if(onAddShoppingCarListener!=null)
                        onAddShoppingCarListener.onAddClick(productId);
                }else{
                    ApplicationUtils.openLoginActivity(getContext());
                }


                break;
        }
    }

    public static class ViewHolder {
        CheckBox cb_item_product_list;
        ImageView iv_drugs_list,iv_drugs_list_insurance_title;
        TextView tv_drugs_list_name;
        TextView tv_drugs_list_mark1;
        TextView tv_drugs_list_mark2;
        TextView tv_drugs_list_mark3;
        LinearLayout ll_drugs_list_original_price;
        TextView tv_product_list_count;
        ProgressBar progressbar_product_list_count;
        LinearLayout ll_product_list_count;
        TextView tv_drugs_list_address, tv_drugs_list_current_price, tv_drugs_list_original_price;
        RelativeLayout  rl_product_list_add_shopping_car;

        ImageView iv_product_list_add_shopping_car;
    }


    private onAddShoppingCarListener onAddShoppingCarListener;
    public void setOnAddShoppingCarListener(onAddShoppingCarListener onAddShoppingCarListener){
        this.onAddShoppingCarListener=onAddShoppingCarListener;
    }
    public interface onAddShoppingCarListener {
        void onAddClick(int productId);
    }

    private OnTagClickListener onTagClickListener;
    public void setOnTagClickListener(OnTagClickListener onTagClickListener){
        this.onTagClickListener=onTagClickListener;
    }
    public interface OnTagClickListener{
        void tag1Click(String tagName, int productId, boolean isChecked);
        void tag2Click(String tagName, int productId, boolean isChecked);
        void tag3Click(String tagName, int productId, boolean isChecked);
    }

    /**
     * Resets every flag to false for count rows and reuses the existing list if there is one.
     * count should equal getCount, because getView and getCheckedProductId index the list by
     * position.
     */
    public void setDeleteCheckedList(int count) {
        if (deleteCheckedList == null) {
            deleteCheckedList = new ArrayList<>();
        } else {
            deleteCheckedList.clear();
        }
        for (int i = 0; i < count; i++) {
            deleteCheckedList.add(false);
        }
    }

    public ArrayList<Boolean> getDeleteCheckedList() {
        return deleteCheckedList;
    }

    /**
     * Does not redraw, so the change shows only on the next getView pass, for example after
     * notifyDataSetChanged.
     */
    public void setHideDeleteChecked(boolean isCheckedHide) {
        this.isCheckedHide = isCheckedHide;
    }

    /**
     * Joins the ids of checked rows with commas. With ids 7 and 12 checked it returns "7,12"; with
     * none checked it returns "". The flag list must be set first.
     */
    public String getCheckedProductId(){
        String productId="";
        for(int i=0;i<getCount();i++){
            ProductModel model= (ProductModel) getItem(i);
            int productId1 = model.getProductId();
            Boolean isChecked = deleteCheckedList.get(i);
            if(isChecked){
                productId+=productId1+",";
            }
        }
        if(productId.equals("")){
            return  "";
        }else{
            // Drops the last character, which is always the comma added after the final id.
            return productId.substring(0, productId.length() - 1);
        }

    }
}
