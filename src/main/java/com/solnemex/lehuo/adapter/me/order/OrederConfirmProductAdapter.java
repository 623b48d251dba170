/*
 * RecyclerView adapter that shows a list of ShoppingCarModel products, each as its first thumbnail
 * plus an optional sale-type badge. The caller's list is held by reference, not copied, so later
 * changes to it appear only after the caller notifies the adapter.
 */
package com.solnemex.lehuo.adapter.me.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.shoppingcar.ShoppingCarModel;

import java.util.List;

public class OrederConfirmProductAdapter extends RecyclerView.Adapter<OrederConfirmProductAdapter.ViewHolder> {
    List<ShoppingCarModel> productList;
    Context context;

    public OrederConfirmProductAdapter(Context context, List<ShoppingCarModel> productList) {
        this.productList = productList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the layout parameters declared on the item's root in XML
        // are not resolved against the RecyclerView.
        View inflateView = View.inflate(context, R.layout.item_order_confirm_product, null);
        return new ViewHolder(inflateView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShoppingCarModel shoppingCarModel = productList.get(position);
        List<ImageModel> imageModelList = shoppingCarModel.getImageModel();
        // Only the first image's thumb is shown; with no images, the row's picture is cleared.
        if (imageModelList.size() != 0) {
            ImageModel imageModel = imageModelList.get(0);
            String url = imageModel.getThumb();
            Glide.with(context).load(url).into(holder.iv_item_order_product);
        } else {
            Glide.with(context).load((String) null).into(holder.iv_item_order_product);
        }
        int saleType = shoppingCarModel.getSaleType();
        // Sale type 0 hides the badge and 1 shows the insurance drug title image; any other value
        // leaves the badge as the recycled holder last had it.
        switch (saleType) {
            case 0:
                holder.iv_item_order_title.setVisibility(View.GONE);
                break;
            case 1:
                holder.iv_item_order_title.setVisibility(View.VISIBLE);
                holder.iv_item_order_title.setImageResource(R.drawable.insurance_drug_title);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live size of the shared list on every call, so the list passed to the
        // constructor must not be null.
        return productList.size();
    }

    /**
     * Looks up the two image views once per inflated item so that each bind avoids repeated
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_item_order_title;
        public ImageView iv_item_order_product;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_item_order_title = (ImageView) itemView.findViewById(R.id.iv_item_order_title);
            iv_item_order_product = (ImageView) itemView.findViewById(R.id.iv_item_order_product);
        }
    }
}
