/*
 * Shows one product's detail screen and lets the user add it to the cart, buy a group-buy item,
 * favorite it or open a customer-service chat. onCreate copies the intent extras into fields, and
 * initData starts the detail request. When that request returns, initView runs again to reset the
 * layout, and then showData fills in prices, images, shipping text and the countdown. The saleType
 * and activityType fields steer the static layout in initView and the countdown, stock bar and buy
 * flow in showData and onClick. Touch handling passes vertical drags between the outer scroll view
 * and the embedded WebView through the scroll view's intercept flag and the isWebViewDown field.
 */
package com.solnemex.lehuo.activity.business.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.business.Business_MerchantDetail;
import com.solnemex.lehuo.activity.home.SearchActivity;
import com.solnemex.lehuo.activity.me.favorite.FavoriteProductActivity;
import com.solnemex.lehuo.activity.me.order.OrderConfirmActivity;
import com.solnemex.lehuo.activity.shoppingcar.ShoppingCarActivity;
import com.solnemex.lehuo.adapter.business.drugsmarket.DrugsMarketDetailPagerAdapter;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.GetServiceObjectIdAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.business.product.ProductDetailAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.asynctask.me.favorite.FavoriteProductAddAsyncTask;
import com.solnemex.lehuo.asynctask.me.favorite.FavoriteProductRemoveAsyncTask;
import com.solnemex.lehuo.asynctask.shoppingcar.ShoppingCarAddAsyncTask;
import com.solnemex.lehuo.chat.activity.ChatActivity;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.ServiceObjectIdModel;
import com.solnemex.lehuo.model.product.ProductModel;
import com.solnemex.lehuo.model.shoppingcar.ShoppingCarModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.MyWebView;
import com.solnemex.lehuo.view.WebViewScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseNewActivity implements OnClickListener {

    /**
     * Static handle to the most recently created detail screen, so other code can reach it while
     * that screen exists.
     */
    public static ProductDetailActivity instance = null;

    private static final String TAG = "DrugsMarketDetail";

    private ImageButton ib_titlebar_left, ib_titlebar_shopping_search;

    private ViewPager vp_drug_detail;
    private CirclePageIndicator indicator;
    private TextView tv_product_name, tv_drug_current_price,
            tv_drug_original_price, tv_drug_discount, tv_drug_seller,
            tv_product_delivery_money, tv_drug_product, tv_drug_specification,
            tv_drug_specification2, tv_drug_detail_amount,
            tv_product_detail_remain_remind, tv_product_detail_remain_time,
            tv_product_detail_mark, tv_peoduct_detail_delivery_time,
            tv_product_count_surplus, tv_product_take_effect;
    ;

    private LinearLayout ll_drug_mark1, ll_drug_mark2, ll_drug_mark3,
            ll_product_detail_bottom_menu, ll_bottom_menu_customer_service,
            ll_bottom_menu_favorite, ll_bottom_menu_shopping_car, ll_product_detail, ll_product_count,
            ll_product_delivery_money, ll_product_detail_remian_time;
    private RadioButton rb_product_detail1, rb_product_detail2;
    private Button bt_bottom_menu_add_shopping_car, bt_update_product_count_confirm, bt_update_product_count_cancel;
    private ImageView iv_bottom_menu_favorite, iv_product_detail_top, iv_update_product_count_add, iv_update_product_count_minus;
    private WebViewScrollView scrollView;
    private EditText et_update_product_count;
    private ProgressBar progressBar_product_count;

    private int productId;

    /**
     * 0 when the extra is missing. The values 90001 and 91001 select the customer-service entry
     * type and the shipping text; other values get neither.
     */
    private int merchantId;

    /**
     * Replaced in onCreate by the "param" extra, which is null when that extra is absent. loadTask
     * prefers a non-null value over the productId and merchantId request.
     */
    private String param = "";

    private ProductModel model;

    private int shoppingCount;
    private TaskArchon taskArchon;

    private boolean isScroll = false;
    private String skipType = "";

    /**
     * Milliseconds left in a group-buy or flash-sale activity. It is taken from the model in
     * showData and lowered by 1000 on each handler tick.
     */
    private long remainTime = 0;
    /**
     * Drives a one-second countdown by re-posting itself. Starting from remainTime 2500, the first
     * message shows 1500 and the next shows 500. The third finds less than 1000 left and switches
     * to the ended state without posting again, so the loop stops there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Anything below one second counts as ended: the timer row and stock bar are hidden,
            // and the delivery line says the price has reverted.
            if (remainTime < 1000) {
                tv_product_detail_remain_remind.setVisibility(View.GONE);
                tv_product_detail_remain_time.setText("活动已结束");
                tv_peoduct_detail_delivery_time.setText("活动已结束,商品恢复到原价");
                ll_product_count.setVisibility(View.GONE);
                ll_product_detail_remian_time.setVisibility(View.GONE);
            } else {
                // The time is formatted only after subtracting, so the first tick posted from
                // showData already shows one second less than the model's value.
                remainTime -= 1000;
                String formatTime = ApplicationUtils.formatLongToTimeStr(remainTime);
                tv_product_detail_remain_time.setText(formatTime);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    private TaskArchon getServiceTask;

    //activity类型
    private int activityType;

    //价格类型
    private int saleType;
    private TaskArchon addTask;
    private PopupWindow groupCountPop;
    /**
     * Delivery time and the price strings below are stored by showData and later passed to order
     * confirmation from the quantity popup.
     */
    private String deliveryTime;
    private String startShippingPrice;
    private String shippingFee;
    private String freeShipping;
    /**
     * Mirrors the favorite state. It is set from the model in showData and flipped only inside the
     * add and remove load callbacks, and updateFavorite reads it to choose which request to send.
     */
    private boolean isFavorite = false;
    private TaskArchon addFavouriteTask;
    private TaskArchon removeFavouriteTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are copied before super.onCreate. initView branches on saleType and
        // activityType, and loadTask reads productId, merchantId and param, so these fields need
        // their values before those methods run. saleType falls back to -1, which initView treats
        // as an ordinary item because it is below 2.
        productId = getIntent().getIntExtra("productId", 0);
        saleType = getIntent().getIntExtra("saleType", -1);
        merchantId = getIntent().getIntExtra("merchantId", 0);
        skipType = getIntent().getStringExtra("skipType");
        activityType = getIntent().getIntExtra("activityType", 0);
        param = getIntent().getStringExtra("param");
        // Cart count saved in preferences; onResume reads it again and drives the badge from that
        // fresh value.
        shoppingCount = AppPreferences.loadShoppingCarCount();
        super.onCreate(savedInstanceState);
        // instance points at the latest created screen and is cleared when that screen is destroyed.
        instance = this;
    }

    @Override
    public int setView() {
        return R.layout.activity_product_detail;
    }

    /**
     * Looks up every view and applies the layout for the sale type. The detail-load callback calls
     * it again, so each load restarts from these defaults: top button, stock bar, timer and
     * threshold text are hidden, and a new quantity popup replaces the old one.
     */
    @Override
    public void initView() {
        ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
        scrollView = (WebViewScrollView) findViewById(R.id.scrollView);
        ib_titlebar_shopping_search = (ImageButton) findViewById(R.id.ib_titlebar_shopping_search);
        vp_drug_detail = (ViewPager) findViewById(R.id.vp_drug_detail);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_product_detail_mark = (TextView) findViewById(R.id.tv_product_detail_mark);
        ll_product_detail_remian_time = (LinearLayout) findViewById(R.id.ll_product_detail_remian_time);
        tv_product_detail_remain_remind = (TextView) findViewById(R.id.tv_product_detail_remain_remind);
        tv_product_detail_remain_time = (TextView) findViewById(R.id.tv_product_detail_remain_time);
        tv_drug_current_price = (TextView) findViewById(R.id.tv_drug_current_price);
        tv_drug_original_price = (TextView) findViewById(R.id.tv_drug_original_price);
        tv_peoduct_detail_delivery_time = (TextView) findViewById(R.id.tv_peoduct_detail_delivery_time);
        tv_drug_discount = (TextView) findViewById(R.id.tv_drug_discount);
        ll_product_delivery_money = (LinearLayout) findViewById(R.id.ll_product_delivery_money);
        tv_product_delivery_money = (TextView) findViewById(R.id.tv_product_delivery_money);
        tv_drug_seller = (TextView) findViewById(R.id.tv_drug_seller);
        tv_drug_product = (TextView) findViewById(R.id.tv_drug_product);
        tv_drug_specification2 = (TextView) findViewById(R.id.tv_drug_specification2);
        ll_drug_mark1 = (LinearLayout) findViewById(R.id.ll_drug_mark1);
        ll_drug_mark2 = (LinearLayout) findViewById(R.id.ll_drug_mark2);
        ll_drug_mark3 = (LinearLayout) findViewById(R.id.ll_drug_mark3);
        ll_product_detail_bottom_menu = (LinearLayout) findViewById(R.id.ll_product_detail_bottom_menu);
        ll_bottom_menu_customer_service = (LinearLayout) findViewById(R.id.ll_bottom_menu_customer_service);
        ll_bottom_menu_favorite = (LinearLayout) findViewById(R.id.ll_bottom_menu_favorite);
        iv_bottom_menu_favorite = (ImageView) findViewById(R.id.iv_bottom_menu_favorite);
        ll_bottom_menu_shopping_car = (LinearLayout) findViewById(R.id.ll_bottom_menu_shopping_car);
        tv_drug_detail_amount = (TextView) findViewById(R.id.tv_drug_detail_amount);
        mWebView = (MyWebView) findViewById(R.id.webView);
        ll_product_detail = (LinearLayout) findViewById(R.id.ll_product_detail);
        rb_product_detail1 = (RadioButton) findViewById(R.id.rb_product_detail1);
        rb_product_detail2 = (RadioButton) findViewById(R.id.rb_product_detail2);
        bt_bottom_menu_add_shopping_car = (Button) findViewById(R.id.bt_bottom_menu_add_shopping_car);
        ll_product_count = (LinearLayout) findViewById(R.id.ll_product_count);
        tv_product_count_surplus = (TextView) findViewById(R.id.tv_product_count_surplus);
        tv_product_take_effect = (TextView) findViewById(R.id.tv_product_take_effect);
        progressBar_product_count = (ProgressBar) findViewById(R.id.progressBar_product_count);
        iv_product_detail_top = (ImageView) findViewById(R.id.iv_product_detail_top);
        iv_product_detail_top.setVisibility(View.GONE);
        ll_product_count.setVisibility(View.GONE);
        ll_product_detail_remian_time.setVisibility(View.GONE);
        tv_product_take_effect.setVisibility(View.GONE);
        tv_drug_seller.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // A saleType below 2 (0, 1 or the default -1) is an ordinary item whose delivery line is
        // shown. A value of 1 adds the mark label, and activityType 3 turns the item into a flash
        // sale with a visible timer.
        if (saleType < 2) {
            tv_peoduct_detail_delivery_time.setVisibility(View.VISIBLE);
            //健康拼购商品详情
            if (saleType == 1) {
                tv_product_detail_mark.setVisibility(View.VISIBLE);
            } else {
                tv_product_detail_mark.setVisibility(View.GONE);
            }

            if (activityType == 3) {
                tv_drug_seller.setText("健康医药连锁");
                ll_product_detail_remian_time.setVisibility(View.VISIBLE);
                tv_product_detail_mark.setVisibility(View.VISIBLE);
                tv_product_detail_mark.setText("秒杀商品");
                if (saleType == 1) {
                    tv_peoduct_detail_delivery_time.setText("当前商品为医保秒杀商品");
                } else {
                    tv_peoduct_detail_delivery_time.setText("当前商品为非医保秒杀商品");
                }
            }

        } else if ((saleType == 2)) {
            //团购商品详情
            ll_drug_mark2.setVisibility(View.GONE);
            // Group-buy layout: the timer row and mark are shown, the cart button becomes a
            // buy-now button that onClick turns into the quantity popup, and the threshold text is
            // made visible for showData to fill.
            ll_product_detail_remian_time.setVisibility(View.VISIBLE);
            tv_product_detail_mark.setVisibility(View.VISIBLE);
            tv_product_detail_mark.setText("团购商品");
            bt_bottom_menu_add_shopping_car.setText("立即购买");
            tv_peoduct_detail_delivery_time.setText("当前商品为团购商品");

            if (activityType == 3) {
                ll_product_detail_remian_time.setVisibility(View.VISIBLE);
                tv_product_detail_mark.setVisibility(View.VISIBLE);
                tv_product_detail_mark.setText("秒杀商品");
                tv_peoduct_detail_delivery_time.setText("当前商品为团购秒杀商品");

            }
            tv_product_take_effect.setVisibility(View.VISIBLE);
            tv_drug_seller.setText("示例商城");
        } else {
            // Any other saleType hides the mark label and keeps the remaining layout defaults.
            tv_product_detail_mark.setVisibility(View.GONE);
        }

        tv_drug_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //WebView设置
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 设置出现缩放工具 是否使用内置缩放机制
        webSettings.setBuiltInZoomControls(true);
        mWebView.setWebViewClient(new MyWebViewClient());

        // Cached copies are used whenever present, even if stale, and the network only when
        // nothing is cached. The app cache lives in a /webcache folder under the app's private
        // files directory.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheEnabled(true);

        //设置webView不获取焦点
        mWebView.setFocusable(false);
        //适应内容大小
        if (Build.VERSION.SDK_INT >= 19) {
            // TEXT_AUTOSIZING exists only from API 19, so older devices fall back to NORMAL.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        //设置商品数量
        initSetGroupCountPop();
    }

    //初始化设置商品数量PopupWindow
    private void initSetGroupCountPop() {
        // The last constructor argument makes the popup focusable, so its EditText can receive
        // keyboard input.
        View groupCountPopView = View.inflate(this, R.layout.popup_update_product_count, null);
        groupCountPop = new PopupWindow(groupCountPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        et_update_product_count = (EditText) groupCountPopView.findViewById(R.id.et_update_product_count);
        iv_update_product_count_add = (ImageView) groupCountPopView.findViewById(R.id.iv_update_product_count_add);
        iv_update_product_count_minus = (ImageView) groupCountPopView.findViewById(R.id.iv_update_product_count_minus);
        bt_update_product_count_confirm = (Button) groupCountPopView.findViewById(R.id.bt_update_product_count_confirm);
        bt_update_product_count_cancel = (Button) groupCountPopView.findViewById(R.id.bt_update_product_count_cancel);
        et_update_product_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field puts back "1", so the add, minus and confirm handlers below
                // do not see an empty field.
                if (s.toString().equals("")) {
                    et_update_product_count.setText("1");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_update_product_count_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one and caps the result at 999. The minus handler below mirrors this with a
                // floor of 1, so button changes keep the count within 1..999.
                int productCount = Integer.parseInt(et_update_product_count.getText().toString().trim());
                productCount++;
                if (productCount > 999) {
                    productCount = 999;
                }
                et_update_product_count.setText(productCount + "");
            }
        });

        iv_update_product_count_minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int productCount = Integer.parseInt(et_update_product_count.getText().toString().trim());
                productCount--;
                if (productCount < 1) {
                    productCount = 1;
                }
                et_update_product_count.setText(productCount + "");
            }
        });

        bt_update_product_count_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow(groupCountPop);
            }
        });

        bt_update_product_count_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup first, which also restores full window brightness. It then
                // sends the chosen quantity straight to order confirmation as a one-item list
                // rather than adding to the cart. It reads model, so it depends on the product
                // having loaded.
                closePopupWindow(groupCountPop);
                int productCount = Integer.parseInt(et_update_product_count.getText().toString());
                List<ShoppingCarModel> productList = new ArrayList<>();
                ShoppingCarModel shoppingCarModel = new ShoppingCarModel();
                shoppingCarModel.setProductId(productId);
                shoppingCarModel.setProductCount(productCount);
                shoppingCarModel.setSaleType(saleType);
                shoppingCarModel.setActivityType(activityType);
                shoppingCarModel.setImageModel(model.getImages());
                // The merchant on the order item is fixed at 91001, while the intent below carries
                // the screen's own merchantId as a string.
                shoppingCarModel.setMerchantid(91001);
                shoppingCarModel.setPrice(model.get_price());
                // Example: a price of 12.5 and a quantity of 3 give 37.5, which is formatted
                // before being passed as productTotalPrice.
                double totalPrice = model.get_price() * productCount;
                String totolPriceStr = ApplicationUtils.formatPriceDetail(totalPrice + "");
                Double.parseDouble(freeShipping);

                productList.add(shoppingCarModel);
                // shippingFee and deliveryTime are the values showData stored, and shippingFee is
                // already in formatted form.
                startActivity(new Intent(ProductDetailActivity.this, OrderConfirmActivity.class)
                        .putExtra("merchantId", merchantId + "")
                        .putExtra("productTotalPrice", totolPriceStr)
                        .putExtra("productDeliverPrice", shippingFee)
                        .putExtra("productModelList", (Serializable) productList)
                        .putExtra("deliveryTime", deliveryTime));
            }
        });
    }

    @Override
    public void initData() {
        initGetDataTask();
        initFavoriteTask();
        initServiceTask();
    }

    private void initServiceTask() {
        getServiceTask = new TaskArchon(this, 0);
        getServiceTask.setConfirmEnabled(false);
        getServiceTask.setWaitingEnabled(true);

        getServiceTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                ModelEvent modelEvent = (ModelEvent) event;
                // This local model shadows the product model field inside the callback.
                ServiceObjectIdModel model = (ServiceObjectIdModel) modelEvent.getModel();
                List<ServiceObjectIdModel.ValueBean> value = model.getValue();
                String objectId = "";
                // Scans every entry and keeps the last one whose type matches the merchant: type 0
                // for 90001, type 1 for 91001. Any other merchantId matches nothing, which leaves
                // objectId empty and shows the busy toast instead of opening the chat.
                for (int i = 0; i < value.size(); i++) {
                    ServiceObjectIdModel.ValueBean valueBean = value.get(i);
                    switch (merchantId) {
                        case 90001:
                            if (valueBean.getType() == 0) {
                                objectId = valueBean.getObjectId();
                            }
                            break;
                        case 91001:
                            if (valueBean.getType() == 1) {
                                objectId = valueBean.getObjectId();
                            }
                            break;
                    }
                }
                if (objectId.equals("")) {
                    ToastUtils.show("客服繁忙请稍候再试");
                } else {
                    startActivity(new Intent(ProductDetailActivity.this, ChatActivity.class).putExtra("objectId", objectId));
                }
            }
        });
    }

    /**
     * Add and remove use separate tasks. Each one updates the heart icon, asks an open favorites
     * list to reload, and sets isFavorite when its request completes.
     */
    private void initFavoriteTask() {
        addFavouriteTask = new TaskArchon(ProductDetailActivity.this, 1);
        addFavouriteTask.setConfirmEnabled(false);
        addFavouriteTask.setWaitingEnabled(false);
        addFavouriteTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                ToastUtils.show("收藏成功!");
                iv_bottom_menu_favorite.setImageResource(R.drawable.lq_heart);
                if (FavoriteProductActivity.instance != null) {
                    FavoriteProductActivity.instance.loadData();
                }
                isFavorite = true;
            }
        });

        removeFavouriteTask = new TaskArchon(ProductDetailActivity.this, 1);
        removeFavouriteTask.setConfirmEnabled(false);
        removeFavouriteTask.setWaitingEnabled(false);
        removeFavouriteTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                ToastUtils.show("取消成功!");
                iv_bottom_menu_favorite.setImageResource(R.drawable.neighborhood_bar_icon_like_pressed);
                if (FavoriteProductActivity.instance != null) {
                    FavoriteProductActivity.instance.loadData();
                }
                isFavorite = false;
            }
        });
    }

    /**
     * Sets up the detail request and the add-to-cart task. Cancelling the detail request finishes
     * the screen.
     */
    private void initGetDataTask() {
        taskArchon = new TaskArchon(ProductDetailActivity.this, 0);
        taskArchon.setWaitingEnabled(true);
        taskArchon.setConfirmEnabled(true);
        taskArchon.setOnCancelListener(new TaskArchon.OnCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                // initView runs again before the model is stored, so showData starts from the
                // default visibilities. showData needs model to be set, which fixes the order of
                // these three lines.
                initView();
                ModelEvent modelEvent = (ModelEvent) event;
                model = (ProductModel) modelEvent.getModel();
                showData();
            }
        });

        // The detail request starts right after its listener is attached, so the callback is in
        // place before any result can arrive.
        loadTask(productId);

        addTask = new TaskArchon(ProductDetailActivity.this, 0);
        addTask.setWaitingEnabled(true);
        addTask.setConfirmEnabled(true);

        addTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                ToastUtils.show("已成功加入购物车");
                // The result carries the cart's new total. It is shown on the badge, as "99+"
                // above 99, and saved so the next onResume shows the same count.
                ValueEvent valueEvent = (ValueEvent) event;
                int count = valueEvent.getCount();
                tv_drug_detail_amount.setVisibility(View.VISIBLE);
                if (count > 99) {
                    tv_drug_detail_amount.setText("99+");
                } else {
                    tv_drug_detail_amount.setText(count + "");
                }
                AppPreferences.saveShoppingCarCount(count);
            }
        });
    }

    private void addShoppingCar(int id) {
        addTask.executeAsyncTask(new ShoppingCarAddAsyncTask(id, 1));
    }

    /**
     * A non-null param wins. Otherwise productId, merchantId and saleType are used, but only when
     * merchantId is non-zero. With neither, no request runs and the screen stays at its defaults.
     */
    private void loadTask(int id) {
        if (param != null) {
            taskArchon.executeAsyncTask(new ProductDetailAsyncTask(param));
        } else if (merchantId != 0) {
            taskArchon.executeAsyncTask(new ProductDetailAsyncTask(id, merchantId, saleType));
        }
    }

    private void getService() {
        getServiceTask.executeAsyncTask(new GetServiceObjectIdAsyncTask());
    }

    @Override
    public void initListener() {
        ib_titlebar_left.setOnClickListener(this);
        ib_titlebar_shopping_search.setOnClickListener(this);
        ll_bottom_menu_customer_service.setOnClickListener(this);
        ll_bottom_menu_shopping_car.setOnClickListener(this);
        bt_bottom_menu_add_shopping_car.setOnClickListener(this);
        mWebView.setWebChromeClient(new WebChromeClient());
        rb_product_detail1.setOnClickListener(this);
        rb_product_detail2.setOnClickListener(this);
        ll_bottom_menu_favorite.setOnClickListener(this);
        tv_drug_seller.setOnClickListener(this);
        iv_product_detail_top.setOnClickListener(this);

        // location is a reused buffer for getLocationOnScreen in the touch listener. windowHeight
        // sets the 80% line that decides when drags are handed to the WebView.
        location = new int[2];
        windowHeight = ApplicationUtils.getWindowHeight();

        mWebView.setOnScrollByTopListener(new MyWebView.onScrollByTopListener() {
            @Override
            public void scrollByTop(int scrollY) {
                // Once the WebView's content is back at its top, the outer scroll view takes drags
                // again, so pulling down continues into the product info above.
                if (scrollY == 0) {
                    Log.e(TAG, "webView滑动到最顶端了");
                    isWebViewDown = false;
                    scrollView.setIntercept(true);
                }
            }
        });

        scrollView.setOnMyScrollChangedListener(new WebViewScrollView.OnMyScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
            }

            @Override
            public void onScrolledToTop() {
                Log.e(TAG, "ScrollView滑动到最顶端了");
                // Back at the top of the outer view: hide the back-to-top button and return to
                // outer scrolling.
                iv_product_detail_top.setVisibility(View.GONE);
                scrollView.setIntercept(true);
                isWebViewDown = false;
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private float downY;
            private float upY;
            private float moveY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The hand-off applies only while a details section exists; showData hides that
                // section when the model has no details.
                if (ll_product_detail.getVisibility() != View.GONE) {
                    ll_product_detail.getLocationOnScreen(location);
                    // Screen y of the details section's top. With windowHeight 1920 the hand-off
                    // needs y below 1536, meaning the section has risen past 80% of the screen.
                    int y = location[1];
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            upY = event.getY();
                            // Only an upward finger movement (up-Y smaller than down-Y) counts as
                            // the drag toward the details; downward drags are left to normal
                            // scrolling.
                            if (upY - downY > 0) {
                            } else if (upY - downY < 0) {
                                // Jumps the outer view to its end, stops it intercepting so
                                // further drags scroll the WebView, and shows the back-to-top
                                // button. isWebViewDown prevents this from repeating until one of
                                // the reset paths clears it.
                                if (scrollView.isIntercept() && !isWebViewDown && y < windowHeight * 0.8) {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                    scrollView.setIntercept(false);
                                    isWebViewDown = true;
                                    Log.e(TAG, "webView滑动到最底端了");
                                    iv_product_detail_top.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            moveY = event.getY();
                            if (moveY - downY > 0) {

                            } else if (moveY - downY < 0) {
                                // Same hand-off as on ACTION_UP, but triggered during the drag, so
                                // the switch happens without lifting the finger.
                                if (y < windowHeight * 0.8 && scrollView.isIntercept() && !isWebViewDown) {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                    scrollView.setIntercept(false);
                                    isWebViewDown = true;
                                    Log.e(TAG, "webView滑动到最底端了");
                                    iv_product_detail_top.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                    }
                }
                // Returning false lets the scroll view still handle each event itself.
                return false;
            }
        });
    }

    private int[] location;
    private int windowHeight;
    /**
     * True while the WebView owns vertical drags. It is cleared when either the WebView or the
     * outer view reports reaching its top, or when the back-to-top path resets interception.
     */
    private boolean isWebViewDown = false;

    private MyWebView mWebView;

    /**
     * Appended to the files directory path to form the WebView app-cache folder.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    private DrugsMarketDetailPagerAdapter drugsMarketDetailPagerAdapter;

    /**
     * Copies the loaded model into the views and into the fields that the order flow uses later.
     * Prices become strings first and are formatted further down, so startShippingPrice,
     * shippingFee and freeShipping end up holding formatted text.
     */
    private void showData() {
        List<ImageModel> images = model.getImages();
        String name = model.get_name();
        isFavorite = model.isFavorite();
        boolean valid = model.isValid();
        String price = model.get_price() + "";
        String originalCost = model.getOriginalCost() + "";
        String producer = model.getProducer();
        startShippingPrice = model.getStartShippingPrice() + "";
        shippingFee = model.getShippingFee() + "";
        freeShipping = model.getFreeShipping() + "";
        String standardunitextra = model.get_standardunitextra();
        List<ProductModel.Details> details = model.getDetails();
        remainTime = model.getRemainTime();
        int totalCount = model.getTotalCount();
        int realCount = model.getRealCount();
        deliveryTime = model.getDeliveryTime();
        // Group buys and flash sales start the countdown with an immediate first tick and show the
        // stock bar.
        if (saleType == 2 || activityType == 3) {
            mHandler.sendEmptyMessage(0);
            ll_product_count.setVisibility(View.VISIBLE);
            tv_product_count_surplus.setText(realCount + "件");
            // Share sold so far: a totalCount of 100 with realCount 25 left gives 0.75 and a
            // progress of 75.
            float sellPercent = (float) (totalCount - realCount) / (float) totalCount;
            progressBar_product_count.setProgress((int) (100 * sellPercent));
            int takeEffectCount = model.getTakeEffectCount();
            if (takeEffectCount > 0) {
                // Group-buy threshold. With takeEffectCount 30 and 20 sold, the text says 10 more
                // are needed. When 30 or more are sold it says the deal is active.
                int sellCount = totalCount - realCount;
                if (sellCount < takeEffectCount) {
                    int count = takeEffectCount - sellCount;
                    tv_product_take_effect.setText("还剩" + count + "件本次团购生效");
                } else {
                    tv_product_take_effect.setText("本次团购已生效");
                }
                // The secondary bar marks the threshold: a takeEffectCount of 30 out of 100 places
                // it at 30.
                progressBar_product_count.setSecondaryProgress((int) (100 * (float) takeEffectCount / (float) totalCount));
            } else if (saleType == 2 && takeEffectCount == 0) {
                tv_product_take_effect.setText("本次团购已生效");
            } else {
                tv_product_take_effect.setVisibility(View.GONE);
            }

            // Sold out: a flash sale reverts to its original price, and a group-buy flash sale
            // also gets a different mark text.
            if (realCount <= 0) {
                if (activityType == 3) {
                    tv_peoduct_detail_delivery_time.setText("活动商品不足,商品恢复到原价");
                    if (saleType == 2) {
                        tv_product_detail_mark.setText("医保");
                    }
                }
            }
        }
        if (details.size() > 0) {
            //加载商品details详情页
            ProductModel.Details details1 = details.get(0);
            String url = details1.getUrl();
            String tabName1 = details1.getName();
            //设置mWebViewHeight
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // The WebView is sized to the screen height minus a fixed dimension, so the details
            // fill most of a screen when the outer view is scrolled to its end.
            int heightPixels = wm.getDefaultDisplay().getHeight();
            int titleHeight = getResources().getDimensionPixelOffset(R.dimen.dp180);
            int mWebViewHeight = heightPixels - titleHeight;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
            layoutParams.height = mWebViewHeight;
            mWebView.setLayoutParams(layoutParams);
            mWebView.loadUrl(url);

            //第二页商品details标签
            if (details.size() > 1) {
                ProductModel.Details details2 = details.get(1);
                String tabName2 = details2.getName();
                rb_product_detail2.setText(tabName2);
            } else {
                rb_product_detail2.setVisibility(View.GONE);
            }
            rb_product_detail1.setText(tabName1);
        } else {
            // With no details the whole section is hidden, which also turns off the touch
            // hand-off.
            ll_product_detail.setVisibility(View.GONE);
        }

        drugsMarketDetailPagerAdapter = new DrugsMarketDetailPagerAdapter(this, images);
        vp_drug_detail.setAdapter(drugsMarketDetailPagerAdapter);
        indicator.setViewPager(vp_drug_detail);
        tv_product_name.setText(name);
        price = ApplicationUtils.formatPriceDetail(price);
        originalCost = ApplicationUtils.formatPriceDetail(originalCost);
        startShippingPrice = ApplicationUtils.formatPriceDetail(startShippingPrice);
        shippingFee = ApplicationUtils.formatPriceDetail(shippingFee);
        freeShipping = ApplicationUtils.formatPriceDetail(freeShipping);
        tv_drug_current_price.setText(price);
        tv_drug_product.setText(producer);
        tv_drug_specification2.setText(standardunitextra);
        tv_drug_original_price.setText(originalCost);
        // Merchant 90001 always shows the fee and the free-shipping threshold. For 91001, a
        // formatted fee of "0.00" hides the line. Other merchants keep the layout's own text.
        if (merchantId == 90001) {
            tv_product_delivery_money.setText("配送费" + shippingFee + "元,选择自提点或购物满" + freeShipping + "元免配送费");
        } else if (merchantId == 91001) {
            if (shippingFee.equals("0.00")) {
                ll_product_delivery_money.setVisibility(View.GONE);
            } else {
                tv_product_delivery_money.setText("配送费" + shippingFee + "元,选择自提点无配送费");
            }
        }
        if (model.isFavorite()) {
            iv_bottom_menu_favorite.setImageResource(R.drawable.lq_heart);
        } else {
            iv_bottom_menu_favorite.setImageResource(R.drawable.neighborhood_bar_icon_like_pressed);
        }
        // An invalid product gets a recoloured, non-clickable button labelled as removed from
        // sale.
        if (!valid) {
            bt_bottom_menu_add_shopping_car.setText("已下架");
            bt_bottom_menu_add_shopping_car.setClickable(false);
            bt_bottom_menu_add_shopping_car.setBackgroundColor(getResources().getColor(R.color.offline_text_already));
        }
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Every link opens inside this WebView; returning true tells WebView the URL has been
         * handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书错误时由默认实现取消加载
            super.onReceivedSslError(view, handler, error);
        }

    }

    /**
     * Central handler for the title bar, bottom menu, seller link, detail tabs and back-to-top
     * button. Favorite, cart and buy actions require login and otherwise open the login screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_titlebar_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ib_titlebar_shopping_search:
                startActivity(new Intent(this, SearchActivity.class)
                        .putExtra("saleType", saleType));
                break;
            case R.id.tv_drug_seller:
                startActivity(new Intent(this, Business_MerchantDetail.class)
                        .putExtra("merchantId", merchantId)
                        .putExtra("isdrugstore", "1"));
                break;
            case R.id.rb_product_detail1:
                // The tab reloads its URL only after the product has loaded, but it always scrolls
                // to the details and hands drags to the WebView.
                if (model != null) {
                    List<ProductModel.Details> details = model.getDetails();
                    if (details.size() > 0) {
                        ProductModel.Details details1 = details.get(0);
                        String tabName1 = details1.getName();
                        String url1 = details1.getUrl();
                        mWebView.loadUrl(url1);
                        rb_product_detail1.setText(tabName1);
                    }
                }
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                scrollView.setIntercept(false);
                break;
            case R.id.rb_product_detail2:
                if (model != null) {
                    List<ProductModel.Details> details = model.getDetails();
                    if (details.size() > 1) {
                        ProductModel.Details details2 = details.get(1);
                        String tabName2 = details2.getName();
                        String url2 = details2.getUrl();
                        mWebView.loadUrl(url2);
                        rb_product_detail2.setText(tabName2);
                    }
                }
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                scrollView.setIntercept(false);
                break;
            case R.id.iv_product_detail_top:
                // Reverses the hand-off: the outer view intercepts again and returns to the top.
                iv_product_detail_top.setVisibility(View.GONE);
                scrollView.setIntercept(true);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                break;
            case R.id.ll_bottom_menu_customer_service:
                getService();
                break;
            case R.id.ll_bottom_menu_favorite:
                if (AppUser.hasLogin()) {
                    updateFavorite();
                } else {
                    ApplicationUtils.openLoginActivity(this);
                }
                break;
            case R.id.ll_bottom_menu_shopping_car:
                if (AppUser.hasLogin()) {
                    startActivity(new Intent(this, ShoppingCarActivity.class)
                            .putExtra("skipType", " drugsMarketList"));
                } else {
                    ApplicationUtils.openLoginActivity(this);
                }
                break;
            case R.id.bt_bottom_menu_add_shopping_car:
                if (AppUser.hasLogin()) {
                    // Group buys choose a quantity in the dimmed popup and then go to order
                    // confirmation. Other items go straight through the cart request.
                    if (saleType == 2) {
                        ApplicationUtils.setWindowbackgroundColor(this, 0.7F);
                        groupCountPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        // The quantity is reset to 1 each time the popup opens.
                        et_update_product_count.setText("1");
                    } else {
                        addShoppingCar(productId);
                    }
                } else {
                    ApplicationUtils.openLoginActivity(this);
                }
                break;
        }
    }

    //更新收藏
    private void updateFavorite() {
        // Chooses the request from isFavorite, which changes only when a request's load callback
        // runs.
        if (isFavorite) {
            removeFavorite();
        } else {
            addFavorite();
        }
    }

    //添加收藏
    private void addFavorite() {
        addFavouriteTask.executeAsyncTask(new FavoriteProductAddAsyncTask(productId));
    }

    //移除收藏
    private void removeFavorite() {
        removeFavouriteTask.executeAsyncTask(new FavoriteProductRemoveAsyncTask(productId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge from saved preferences each time the screen resumes: 0 hides
        // it, 42 shows "42", and 150 shows "99+".
        shoppingCount = AppPreferences.loadShoppingCarCount();
        if (shoppingCount > 0) {
            tv_drug_detail_amount.setVisibility(View.VISIBLE);
            if (shoppingCount > 99) {
                tv_drug_detail_amount.setText("99+");
            } else {
                tv_drug_detail_amount.setText(shoppingCount + "");
            }
        } else {
            tv_drug_detail_amount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks are dropped so the handler stops updating views of a destroyed
        // screen.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        // Cleared only if it still points here, so a newer detail screen's reference survives this
        // one's destruction.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Any key press, not only Back, sets the canceled result before the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 设置返回值为RESULT_CANCELED
        setResult(RESULT_CANCELED);
        return super.onKeyDown(keyCode, event);
    }
    //隐藏PopupWindow,取消灰色
    private void closePopupWindow(PopupWindow popupWindow) {
        // Only a showing popup is dismissed. Resetting the window brightness to 1 then undoes the
        // 0.7 dimming applied when the popup opened.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            ApplicationUtils.setWindowbackgroundColor(this, 1F);
        }
    }
}
