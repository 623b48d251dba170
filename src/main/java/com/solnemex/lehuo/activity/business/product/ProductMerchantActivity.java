/*
 * A screen that only inflates activity_product_merchant through setView; its view, data and
 * listener hooks are empty, so it adds no behaviour beyond what BaseNewActivity provides.
 */
package com.solnemex.lehuo.activity.business.product;

import android.os.Bundle;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;

public class ProductMerchantActivity extends BaseNewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setView() {
        return R.layout.activity_product_merchant;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
