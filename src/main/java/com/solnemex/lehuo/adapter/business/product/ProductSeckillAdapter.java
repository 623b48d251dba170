/*
 * Builds the flash-sale list rows and runs a one-second countdown for each row. On the first bind,
 * getView fills mTimeList with each item's remaining time. On every bind it resets that row's
 * entry from the model, minus the time since ProductSeckillActivity.instance recorded its task
 * time. It then starts a Handler that takes 1000 ms off the entry each tick and rewrites the row's
 * time label. Handlers sit in mHandlerList by position, so a rebind can cancel the earlier loop
 * for the same row, and clearAllHandler stops every pending tick.
 */
package com.solnemex.lehuo.adapter.business.product;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.business.product.ProductSeckillActivity;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.product.ProductModel;
import com.solnemex.lehuo.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductSeckillAdapter extends BaseListAdapter {

    /**
     * 0 means the sale is running, so clicks reach the listener. Any other value greys the button,
     * shows 等待开始 and blocks the callback.
     */
    private int which;
    /**
     * Holds one Handler per list position, where index equals position. When a position is bound
     * for the first time, the slots before it are padded with plain Handlers so that indexes stay
     * aligned.
     */
    private List<Handler> mHandlerList;
    /**
     * Holds the remaining milliseconds per position. It is shared with that row's handler, which
     * decrements it on each tick.
     */
    private List<Long> mTimeList;


    /**
     * 秒杀和预秒杀点击事件接口
     */
    public interface OnPanicBuyingClick {
        /**
         * productId is the clicked item's ProductModel.getProductId().
         */
        void onClick(View view, int productId);
    }

    private OnPanicBuyingClick onPanicBuyingClick;

    /**
     * The listener is called only while which is 0, and a null listener is skipped.
     */
    public void setOnPanicBuyingClick(OnPanicBuyingClick onPanicBuyingClick) {
        this.onPanicBuyingClick = onPanicBuyingClick;
    }

    /**
     * The item list starts empty. mTimeList is built on the first getView call, so the items must
     * be in place before the first bind.
     */
    public ProductSeckillAdapter(Context context, AbsListView listview, int which) {
        super(context, new ArrayList<>(), listview);
        this.which = which;
        mHandlerList = new ArrayList<>();
        mTimeList = new ArrayList<>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored: each call inflates a new row, and the countdown handler created
        // below writes to this row's views.
        View view = View.inflate(getContext(), R.layout.item_seckill_list, null);
        // This runs only while the list is empty, so it adds one entry per item present at the
        // first bind. The set(position, ...) call below relies on position being below that size.
        if (mTimeList.size() == 0) {
            for (int i = 0; i < getCount(); i++) {
                ProductModel model = (ProductModel) getItem(i);
                mTimeList.add(model.getRemainTime());
            }
        }
        final ProductModel model = (ProductModel) getItem(position);
        LinearLayout ll_product_seckill_item = (LinearLayout) view.findViewById(R.id.ll_product_seckill_item);
        ImageView iv_product_seckill_item = (ImageView) view.findViewById(R.id.iv_product_seckill_item);
        TextView tv_product_seckill_item_name = (TextView) view.findViewById(R.id.tv_product_seckill_item_name);
        TextView tv_product_seckill_item_price_now = (TextView) view.findViewById(R.id.tv_product_seckill_item_price_now);
        TextView tv_product_seckill_item_price_original = (TextView) view.findViewById(R.id.tv_product_seckill_item_price_original);
        final TextView tv_product_seckill_item = (TextView) view.findViewById(R.id.tv_product_seckill_item);
        TextView tv_product_seckill_item_count = (TextView) view.findViewById(R.id.tv_product_seckill_item_count);
        ProgressBar progressBar_product_seckill_item_count = (ProgressBar) view.findViewById(R.id.progressBar_product_seckill_item_count);
        final TextView tv_product_seckill_item_time = (TextView) view.findViewById(R.id.tv_product_seckill_item_time);

        //为原价设上删除线
        tv_product_seckill_item_price_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        if (which != 0) {
            tv_product_seckill_item.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bt_gray_shape));
            tv_product_seckill_item.setText("等待开始");
            ll_product_seckill_item.setClickable(false);
        }

        //计算倒计时
        long nowTimeMillis = System.currentTimeMillis();
        // Example: the model says 60 000 ms remain, and the bind happens 5 000 ms after
        // getNowTaskTimeMillis, so 55 000 is stored. Each bind recomputes from the model, so the
        // count stays anchored to that recorded moment rather than to earlier ticks.
        long afterTimeMillis = nowTimeMillis - ProductSeckillActivity.instance.getNowTaskTimeMillis();
        long remainTime = model.getRemainTime();
        mTimeList.set(position, remainTime - afterTimeMillis);

        //初始化数据
        final String standardunitextra = model.get_standardunitextra();
        final String name = model.get_name();
        final double price = model.get_price();
        double originalCost = model.getOriginalCost();
        int realCount = model.getRealCount();
        int totalCount = model.getTotalCount();
        // 显示数据
        tv_product_seckill_item_count.setText("剩余" + realCount + "件");
        // The cast to float comes before the division, so it is not integer division. Example:
        // total 50 and real 20 give 0.6, which sets progress to 60.
        float sellPercent = (float) (totalCount - realCount) / totalCount;
        progressBar_product_seckill_item_count.setProgress((int) (sellPercent * 100));
        if (standardunitextra == null) {
            tv_product_seckill_item_name.setText(name);
        } else {
            tv_product_seckill_item_name.setText(name + "(" + standardunitextra + ")");
        }

        Glide.with(getContext()).load(model.getImage()).into(iv_product_seckill_item);
        tv_product_seckill_item_price_now.setText("￥" + price);
        // An original cost of exactly 0 hides the struck-through original price.
        if (originalCost == 0) {
            tv_product_seckill_item_price_original.setVisibility(View.GONE);
        } else {
            tv_product_seckill_item_price_original.setText("￥" + originalCost);
        }

        ll_product_seckill_item.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Only the which flag gates the click. A sold-out row still forwards the click,
                // because the sold-out check below changes only its label and background.
                if (onPanicBuyingClick!=null && which == 0){
                    onPanicBuyingClick.onClick(v,model.getProductId());
                }
            }
        });

        // This runs after the which branch, so 已抢光 replaces 等待开始. When the countdown drops below
        // one second, the handler still writes 已结束 over it.
        if (realCount<=0){
            tv_product_seckill_item.setText("已抢光");
            tv_product_seckill_item.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bt_gray_shape));
        }

        // This branch handles a position with no stored handler yet. Example: size 2 and position
        // 4 means two plain Handlers are added (indexes 2 and 3), then this one goes in at index
        // 4.
        if (mHandlerList.size() < (position + 1)) {
            //创建handler
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Long remainTime = mTimeList.get(position);
                    // Under one second, no further message is sent, so the loop ends. The row
                    // hides its time label and shows 已结束 on the grey background.
                    if (remainTime < 1000) {
                        tv_product_seckill_item_time.setVisibility(View.GONE);
                        tv_product_seckill_item.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bt_gray_shape));
                        tv_product_seckill_item.setText("已结束");
                    } else {
                        remainTime -= 1000;
                        mTimeList.set(position, remainTime);
                        String formatTime = ApplicationUtils.formatLongToTimeStr(remainTime);
                        //显示倒计时
                        tv_product_seckill_item_time.setText(formatTime);
                        // The next tick is scheduled through whatever handler is stored at this
                        // position. That is this handler unless a later bind has replaced it.
                        mHandlerList.get(position).sendEmptyMessageDelayed(0, 1000);
                    }
                }
            };
            while (mHandlerList.size() < position) {
                mHandlerList.add(new Handler());
            }
            mHandlerList.add(handler);
            // A delay of 0 makes the first tick run at once, and that tick already takes one
            // second off the stored time.
            handler.sendEmptyMessageDelayed(0, 0);
        } else {
            //先清空handler
            Handler handler1 = mHandlerList.get(position);
            // Removing the old handler's pending messages stops the previous view's loop for this
            // position. Without it, two handlers would each take 1000 ms off the same shared entry
            // every second.
            handler1.removeCallbacksAndMessages(null);
            //创建handler
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Long remainTime = mTimeList.get(position);
                    if (remainTime < 1000) {
                        tv_product_seckill_item_time.setVisibility(View.GONE);
                        tv_product_seckill_item.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bt_gray_shape));
                        tv_product_seckill_item.setText("已结束");
                    } else {
                        remainTime -= 1000;
                        mTimeList.set(position, remainTime);
                        String formatTime = ApplicationUtils.formatLongToTimeStr(remainTime);
                        //显示倒计时
                        tv_product_seckill_item_time.setText(formatTime);
                        mHandlerList.get(position).sendEmptyMessageDelayed(0, 1000);
                    }
                }
            };
            // The new handler replaces the old one at the same index, so clearAllHandler and later
            // rebinds reach the current loop.
            mHandlerList.set(position, handler);
            handler.sendEmptyMessageDelayed(0, 0);
        }

        Log.e("ProductSeckilAdapter","handler集合大小:"+mHandlerList.size());
        return view;
    }

    /**
     * Cancels pending messages on every stored handler. The handlers stay in the list and
     * mTimeList keeps its values.
     */
    public void clearAllHandler() {
        if (mHandlerList.size() == 0) {
            return;
        } else {
            for (Handler handler : mHandlerList) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }
}
