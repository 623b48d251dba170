/*
 * The "me" page of the drug market's bottom menu. onResume shows the signed-in user's avatar and
 * name, or a prompt to sign in. onClick sends the bottom-menu buttons and Settings on without a
 * sign-in check; every other row opens the login screen when no one is signed in. The bottom-menu
 * buttons and Back replace this page with another menu screen and finish it. The static instance
 * holds the latest created page and is cleared on destroy only if it still points to this one.
 */
package com.solnemex.lehuo.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.business.drugsmarket.DrugsMarketActivity;
import com.solnemex.lehuo.activity.business.drugsmarket.DrugsMarketDiscoverActivity;
import com.solnemex.lehuo.activity.me.coupon.CouponTab;
import com.solnemex.lehuo.activity.me.favorite.MyFavoriteActivity;
import com.solnemex.lehuo.activity.me.mystore.MyStoreMenu;
import com.solnemex.lehuo.activity.me.order.OrdersTab;
import com.solnemex.lehuo.activity.setting.SettingActivity;
import com.solnemex.lehuo.activity.setting.UserInformationActivity;
import com.solnemex.lehuo.activity.shoppingcar.ShoppingCarActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.ultraideal.CircularImage;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

/**
 * The "me" page of the drug market's bottom menu: the signed-in user (or the way to sign in) and
 * the user's own screens. OrderPaySuccessActivity closes it through instance.
 */
public class MeActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Holds the most recently created page, so other screens can reach it while it lives; null
     * before creation and after that page is destroyed.
     */
    public static MeActivity instance = null;

    private CircularImage iv_me_avatar;
    private TextView tv_me_name;

    //底部导航栏
    private RadioButton rb_home;//首页
    private RadioButton rb_discover;//发现
    private RadioButton rb_shopping_car;//购物车
    private RadioButton rb_me;//我的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every creation, so a newer page replaces an older one here.
        instance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a sign-in or a profile change shows on return.
        if (AppUser.hasLogin()) {
            // Loads the avatar URL as an avatar-type image.
            iv_me_avatar.setImageUrl(AppUser.getCurrent().getAvatar(), UnifiedImageView.TYPE_AVATAR, 1);
            tv_me_name.setText(AppUser.getCurrent().getName());
        } else {
            iv_me_avatar.setImageResource(R.drawable.my_touxiang);
            tv_me_name.setText("点击登录");
        }
    }

    @Override
    protected void onDestroy() {
        // Only cleared if it still points to this page, so destroying an older page after a newer
        // one was created does not wipe the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public int setView() {
        return R.layout.activity_me;
    }

    @Override
    public void initView() {
        iv_me_avatar = (CircularImage) findViewById(R.id.iv_me_avatar);
        tv_me_name = (TextView) findViewById(R.id.tv_me_name);
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_discover = (RadioButton) findViewById(R.id.rb_discover);
        rb_shopping_car = (RadioButton) findViewById(R.id.rb_shopping_car);
        rb_me = (RadioButton) findViewById(R.id.rb_me);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // The ten row views share this page's click handler, which sorts them by id.
        for (int id : new int[] { R.id.ll_me_user, R.id.ll_me_favorite, R.id.ll_me_qrcode,
                R.id.ll_me_related_users, R.id.ll_me_orders, R.id.ll_me_coupons, R.id.ll_me_store,
                R.id.ll_me_help, R.id.ll_me_second_hand, R.id.ll_me_setting }) {
            findViewById(id).setOnClickListener(this);
        }
        rb_home.setOnClickListener(this);
        rb_discover.setOnClickListener(this);
        rb_shopping_car.setOnClickListener(this);
        rb_me.setOnClickListener(this);

        // Marks "me" as the current item of the bottom menu.
        rb_me.setChecked(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than Back get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        // Back goes to the drug market home instead of the previous screen, and this page closes.
        startActivity(new Intent(this, DrugsMarketActivity.class));
        this.finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        // The bottom menu and the settings work signed in or not; the user's own screens need a sign-in first.
        switch (v.getId()) {
            case R.id.rb_home:
                startActivity(new Intent(this, DrugsMarketActivity.class));
                finish();
                // Each menu button returns at once, so the sign-in check below is never reached
                // for it.
                return;
            case R.id.rb_discover:
                startActivity(new Intent(this, DrugsMarketDiscoverActivity.class));
                finish();
                return;
            case R.id.rb_shopping_car:
                startActivity(new Intent(this, ShoppingCarActivity.class).putExtra("skipType", "me"));
                finish();
                return;
            case R.id.rb_me:
                // Already on this page, so there is nothing to do.
                return;
            case R.id.ll_me_setting://设置
                startActivity(new Intent(this, SettingActivity.class));
                // Settings opens whether or not anyone is signed in.
                return;
        }
        // From here on every row opens a screen for the user. Without a sign-in, the login screen
        // opens instead, and the row must be tapped again afterwards.
        if (!AppUser.hasLogin()) {
            ApplicationUtils.openLoginActivity(this);
            return;
        }
        switch (v.getId()) {
            case R.id.ll_me_user://个人资料
                startActivity(new Intent(this, UserInformationActivity.class));
                break;
            case R.id.ll_me_favorite://我的收藏
                startActivity(new Intent(this, MyFavoriteActivity.class));
                break;
            case R.id.ll_me_qrcode://我的二维码
                startActivity(new Intent(this, MyQRCodeActivity.class));
                break;
            case R.id.ll_me_related_users://关联用户
                startActivity(new Intent(this, MyRelatedUsers.class));
                break;
            case R.id.ll_me_orders://我的订单
                startActivity(new Intent(this, OrdersTab.class));
                break;
            case R.id.ll_me_coupons://我的优惠券
                startActivity(new Intent(this, CouponTab.class));
                break;
            case R.id.ll_me_store://我的店铺
                startActivity(new Intent(this, MyStoreMenu.class));
                break;
            case R.id.ll_me_help://我的求助
                startActivity(new Intent(this, MyNeighbourhoodHelpActivity.class));
                break;
            case R.id.ll_me_second_hand://我的二手交易
                startActivity(new Intent(this, MySecondHandDealslist.class));
                break;
        }
    }
}
