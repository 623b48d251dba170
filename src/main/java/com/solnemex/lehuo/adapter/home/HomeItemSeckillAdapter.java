/*
 * Feeds a RecyclerView of flash-sale items that has one extra cell at the end. Positions below the
 * list size show a product, and the position equal to the size shows a trailing layout. Both
 * layouts live in the same item view, and binding switches which one is visible. Prices are
 * simplified with ApplicationUtils.formatPriceSimplify and prefixed with ￥, and every product cell
 * opens ProductSeckillActivity.
 */
package com.solnemex.lehuo.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.business.product.ProductSeckillActivity;
import com.solnemex.lehuo.model.home.HomeHeaderModel;
import com.solnemex.lehuo.utils.ApplicationUtils;

import java.util.List;

public class HomeItemSeckillAdapter extends RecyclerView.Adapter<HomeItemSeckillAdapter.ViewHolder> {
    /**
     * This list is read by reference, and its size plus one sets the cell count.
     */
    List<HomeHeaderModel.SeckillBean> seckillList;
    Context context;

    public HomeItemSeckillAdapter(List<HomeHeaderModel.SeckillBean> seckillList, Context context) {
        this.seckillList = seckillList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflateView = View.inflate(context, R.layout.item_home_seckill_list, null);
        return new ViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //如果是最后一个就显示查看更多页面
        if (position == seckillList.size()) {
            // Both visibilities are set in each branch because holders are recycled. A holder last
            // used for the trailing cell must get its product half back, and the reverse.
            holder.ll_item_home_seckill.setVisibility(View.GONE);
            holder.ll_item_home_seckill_last.setVisibility(View.VISIBLE);
        } else {
            holder.ll_item_home_seckill.setVisibility(View.VISIBLE);
            holder.ll_item_home_seckill_last.setVisibility(View.GONE);
            HomeHeaderModel.SeckillBean seckillBean = seckillList.get(position);
            String seckillImage = seckillBean.getSeckillImage();
            // Both prices become text through string concatenation before formatPriceSimplify
            // processes them.
            String primaryPrice = seckillBean.getPrimaryPrice() + "";
            String seckillPrice = seckillBean.getSeckillPrice() + "";

            primaryPrice = ApplicationUtils.formatPriceSimplify(primaryPrice);
            seckillPrice = ApplicationUtils.formatPriceSimplify(seckillPrice);

            primaryPrice = "￥" + primaryPrice;
            seckillPrice = "￥" + seckillPrice;

            Glide.with(context).load(seckillImage).into(holder.iv_item_home_seckill);
            holder.tv_item_home_seckill_original_price.setText(primaryPrice);
            //为原价设上删除线
            holder.tv_item_home_seckill_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_item_home_seckill_price.setText(seckillPrice);
            // Only the product half gets a listener, so this adapter sets no click action on the
            // trailing cell.
            holder.ll_item_home_seckill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,ProductSeckillActivity.class));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the trailing cell, so an empty list still shows one cell: the trailing
        // layout.
        return seckillList.size() + 1;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item_home_seckill, ll_item_home_seckill_last;
        public ImageView iv_item_home_seckill;
        public TextView tv_item_home_seckill_original_price, tv_item_home_seckill_price;

        /**
         * The views are looked up once per holder, and onBindViewHolder then reuses these
         * references for every position bound to it.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ll_item_home_seckill = (LinearLayout) itemView.findViewById(R.id.ll_item_home_seckill);
            ll_item_home_seckill_last = (LinearLayout) itemView.findViewById(R.id.ll_item_home_seckill_last);
            iv_item_home_seckill = (ImageView) itemView.findViewById(R.id.iv_item_home_seckill);
            tv_item_home_seckill_original_price = (TextView) itemView.findViewById(R.id.tv_item_home_seckill_original_price);
            tv_item_home_seckill_price = (TextView) itemView.findViewById(R.id.tv_item_home_seckill_price);
        }
    }
}
