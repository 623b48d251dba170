/*
 * Shows one list of flash-sale products for the tab index passed in the "which" extra. A
 * RefreshListArchon pages the list by running a ProductListAsyncTask once at setup and again each
 * time the archon asks for data. Tapping a product's buy action opens ProductDetailActivity with
 * fixed extras, and the title bar's left button closes the screen. The static instance is set on
 * create and cleared on destroy only by the copy it points to.
 */
package com.solnemex.lehuo.activity.business.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.adapter.business.product.ProductSeckillAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.business.product.ProductListAsyncTask;

/**
 * Activity - 商品秒杀
 */
public class ProductSeckillActivity extends BaseNewActivity {

    private int which;
    private ImageButton ib_titlebar_left;

    private RefreshListArchon listArchon;
    private ProductSeckillAdapter productSeckillAdapter;

    /**
     * Each tab of ProductSeckillTab starts its own copy of this activity, so this field holds
     * whichever copy was created last, until that copy is destroyed.
     */
    public static ProductSeckillActivity instance;
    private long nowTaskTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is read before the superclass's onCreate runs, so any view setup the base class
        // starts from there already sees the tab index; a missing extra falls back to tab 0.
        which = getIntent().getIntExtra("which", 0);
        instance = this;
        super.onCreate(savedInstanceState);

    }

    @Override
    public int setView() {
        return R.layout.activity_product_seckill;
    }

    @Override
    public void initView() {
        ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);

        listArchon = new RefreshListArchon(this, R.id.listView);
        listArchon.setPullToRefreshEnabled(true);
        // Shows the refresh indicator at once, before the first load started below has returned.
        listArchon.setRefreshing(true);
        productSeckillAdapter = new ProductSeckillAdapter(this,
                listArchon.getListView(), which);

        listArchon.setAdapter(productSeckillAdapter);
        listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
            @Override
            public void onLoadData() {
                loadData();
            }
        });
        // The first load is started directly here, and later loads come through the listener above
        // whenever the archon asks for data.
        loadData();

        listArchon.setOnFinishLoadListener(new RefreshListArchon.OnFinishLoadListener() {
            @Override
            public void onFinish(EventInterface event) {
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        productSeckillAdapter.setOnPanicBuyingClick(new ProductSeckillAdapter.OnPanicBuyingClick() {

            @Override
            public void onClick(View v, int productId) {
                // The merchant id 90001 and activity type 3 are the same values that loadData
                // passes to the list task.
                startActivity(new Intent(ProductSeckillActivity.this,
                        ProductDetailActivity.class).putExtra("productId", productId)
                        .putExtra("saleType", -1)
                        .putExtra("activityType", 3)
                        .putExtra("merchantId", 90001));
            }
        });

        ib_titlebar_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        // The adapter's current model count goes first, so this argument grows as rows accumulate
        // while the others stay fixed.
        listArchon.setAsyncTask(new ProductListAsyncTask(listArchon.getAdapter()
                .getModelCount(), 0, 0, 90001,
                "", -1, 3));
        listArchon.executeAsyncTask();
    }

    @Override
    protected void onDestroy() {
        if (productSeckillAdapter != null) productSeckillAdapter.clearAllHandler();
        // Cleared only when it still points here, so destroying an older tab's copy does not drop
        // the reference to a newer one.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * 获取当前时间
     */
    public long getNowTaskTimeMillis() {
        // Reads the clock on every call and caches the result in the field before returning it.
        nowTaskTimeMillis = System.currentTimeMillis();
        return nowTaskTimeMillis;
    }

}
