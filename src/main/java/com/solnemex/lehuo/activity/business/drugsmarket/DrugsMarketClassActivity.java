/*
 * Shows the drug market category page with a four-tab bottom bar, and sends tab taps and the back
 * key to other screens. initView binds the tab buttons. initListener then makes this activity
 * their click handler and checks the category tab, so initView must run first. Each route starts
 * the target screen and finishes this one, so this page does not stay on the back stack.
 */
package com.solnemex.lehuo.activity.business.drugsmarket;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.me.MeActivity;
import com.solnemex.lehuo.activity.shoppingcar.ShoppingCarActivity;

public class DrugsMarketClassActivity extends BaseNewActivity implements View.OnClickListener {
    private RadioButton rb_home;//首页
    private RadioButton rb_class;//分类
    private RadioButton rb_shopping_car;//购物车
    private RadioButton rb_me;//我的
    /**
     * Read from the launching intent in onCreate; it is null when the caller sets no such extra.
     */
    private String skipType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is already set before any code in the base
        // class's onCreate runs.
        skipType = getIntent().getStringExtra("skipType");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setView() {
        return R.layout.activity_drugs_market_class;
    }

    @Override
    public void initView() {
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        // The category tab is bound to the rb_discover view id, so its clicks reach onClick under
        // that id.
        rb_class = (RadioButton) findViewById(R.id.rb_discover);
        rb_shopping_car = (RadioButton) findViewById(R.id.rb_shopping_car);
        rb_me = (RadioButton) findViewById(R.id.rb_me);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        rb_home.setOnClickListener(this);
        rb_class.setOnClickListener(this);
        rb_shopping_car.setOnClickListener(this);
        rb_me.setOnClickListener(this);

        // Checks the category tab so the bar marks this page as current. That id has no case in
        // onClick, so tapping it keeps the user here.
        rb_class.setChecked(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go to the default activity handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back always opens the market home screen and closes this page, rather than returning to
        // whatever was below it. False is returned after the activity has started finishing.
        startActivity(new Intent(this, DrugsMarketActivity.class));
        this.finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_home:
                startActivity(new Intent(this, DrugsMarketActivity.class));
                finish();
                break;
            case R.id.rb_shopping_car:
                // The cart and profile screens receive skipType set to this exact string, leading
                // space included.
                startActivity(new Intent(this, ShoppingCarActivity.class).putExtra("skipType", " drugsMarketClass"));
                finish();
                break;
            case R.id.rb_me:
                startActivity(new Intent(this, MeActivity.class).putExtra("skipType", " drugsMarketClass"));
                finish();
                break;
        }
    }
}
