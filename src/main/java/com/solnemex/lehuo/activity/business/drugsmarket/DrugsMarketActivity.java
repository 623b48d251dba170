package com.solnemex.lehuo.activity.business.drugsmarket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.business.product.ProductListActivity;
import com.solnemex.lehuo.activity.home.SearchActivity;
import com.solnemex.lehuo.activity.me.MeActivity;
import com.solnemex.lehuo.activity.shoppingcar.ShoppingCarActivity;
import com.solnemex.lehuo.adapter.business.drugsmarket.DrugsMarketAdapter;
import com.solnemex.lehuo.adapter.lehuo.ViewPagerAdapter;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.GetServiceObjectIdAsyncTask;
import com.solnemex.lehuo.asynctask.ViewPagerAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.chat.activity.ChatActivity;
import com.solnemex.lehuo.chat.activity.ChatMainActivity;
import com.solnemex.lehuo.eventbus.HomeNotifyEventBusType;
import com.solnemex.lehuo.model.ServiceObjectIdModel;
import com.solnemex.lehuo.model.ViewPagerModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.ToastUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DrugsMarketActivity extends BaseNewActivity implements View.OnClickListener {
    private static final String TAG = "DrugsMarketActivity";

    public static DrugsMarketActivity instance = null;
    private ImageButton ib_titlebar_left;

    private TextView tv_drugs_market_message;
    private ImageView iv_drugs_market_notification;      // 消息

    private ImageView iv_drugs_market_title_search;
    private TextView tv_drugs_market_title_search;
    private String searchText;
    //viewpage
    private ViewPager vp_drugs_market;
    private CirclePageIndicator indicator;// ViewPagerIndicator, 自定义viewPager页面指示器
    private Handler mHandler;
    private boolean flag = true;
    private static final int VIEWPAGER_CAROUSEL_TIME = 3000;

    private LinearLayout ll_drugs_market_title1;
    private LinearLayout ll_drugs_market_title2;
    private LinearLayout ll_drugs_market_title3;
    private LinearLayout ll_drugs_market_title4;
    private LinearLayout ll_drugs_market_title5;

    //GridView
    private GridView gv_drugs_matket;
    private DrugsMarketAdapter drugsMarketAdapter;
    private List<ViewPagerModel.IconInformationBean> iconList;

    private List<ViewPagerModel.ViewPagerBean> viewPagerList;

    private TaskArchon viewpagetTask;
    private TaskArchon getServiceTask;

    //底部导航栏
    private RadioButton rb_home;//首页
    private RadioButton rb_discover;//发现
    private RadioButton rb_shopping_car;//购物车
    private RadioButton rb_me;//我的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatnotify();
        instance = this;
    }

    @Override
    public int setView() {
        return R.layout.activity_drugs_market;
    }

    @Override
    public void initView() {
        ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
        tv_drugs_market_message = (TextView) findViewById(R.id.tv_drugs_market_message);
        iv_drugs_market_notification = (ImageView) findViewById(R.id.iv_drugs_market_notification);
        iv_drugs_market_title_search = (ImageView) findViewById(R.id.iv_drugs_market_title_search);
        tv_drugs_market_title_search = (TextView) findViewById(R.id.tv_drugs_market_title_search);
        vp_drugs_market = (ViewPager) findViewById(R.id.vp_drugs_market);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        ll_drugs_market_title1 = (LinearLayout) findViewById(R.id.ll_drugs_market_title1);
        ll_drugs_market_title2 = (LinearLayout) findViewById(R.id.ll_drugs_market_title2);
        ll_drugs_market_title3 = (LinearLayout) findViewById(R.id.ll_drugs_market_title3);
        ll_drugs_market_title4 = (LinearLayout) findViewById(R.id.ll_drugs_market_title4);
        ll_drugs_market_title5 = (LinearLayout) findViewById(R.id.ll_drugs_market_title5);
        gv_drugs_matket = (GridView) findViewById(R.id.gv_drugs_matket);
        //底部导航栏
        rb_home = (RadioButton) findViewById(R.id.rb_home);//首页
        rb_discover = (RadioButton) findViewById(R.id.rb_discover);//发现
        rb_shopping_car = (RadioButton) findViewById(R.id.rb_shopping_car);//购物车
        rb_me = (RadioButton) findViewById(R.id.rb_me);//我的

        rb_home.setChecked(true);//当前页的首页图片

        iv_drugs_market_notification.setVisibility(View.GONE);

        setSelector(ll_drugs_market_title1);
        setSelector(ll_drugs_market_title2);
        setSelector(ll_drugs_market_title3);
        setSelector(ll_drugs_market_title4);
        setSelector(ll_drugs_market_title5);
    }

    private void setSelector(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.setAlpha(1f);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setAlpha(1f);
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        //将搜索的文本传到“搜索”对应页面
        searchText = tv_drugs_market_title_search.getText().toString().trim();

        iconList = new ArrayList<>();

        //初始gridview儿数据
        for (int i = 0; i < 12; i++) {
            ViewPagerModel.IconInformationBean model = new ViewPagerModel.IconInformationBean();
            model.setIconImage("");
            model.setIconId(iconId[i]);
            model.setIconText(name[i]);
            iconList.add(model);
        }

        drugsMarketAdapter = new DrugsMarketAdapter(this, iconList);
        gv_drugs_matket.setAdapter(drugsMarketAdapter);
        initTask();

    }

    private void initTask() {
        viewpagetTask = new TaskArchon(DrugsMarketActivity.this, 0);
        viewpagetTask.setConfirmEnabled(false);
        viewpagetTask.setWaitingEnabled(false);
        viewpagetTask.executeAsyncTask(new ViewPagerAsyncTask(8));
        viewpagetTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                ViewPagerModel model = (ViewPagerModel) ((ModelEvent) event).getModel();
                //输入框的文本
                String search = model.getSearch();
                tv_drugs_market_title_search.setText(search);

                //viewPager
                viewPagerList = model.getViewPager();
                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(DrugsMarketActivity.this, viewPagerList);
                vp_drugs_market.setAdapter(viewPagerAdapter);
                indicator.setChangeCount(true, viewPagerList.size());
                indicator.setViewPager(vp_drugs_market);
                indicator.setCurrentItem(viewPagerList.size() * 100);
                if (viewPagerList.size() > 1) {
                    startCarousel(); // viewPager的滑动
                }


                //gridview
                List<ViewPagerModel.IconInformationBean> newIconList = model.getIconInformation();
                if (iconList.size() != 0) {
                    iconList.clear();
                }
                iconList.addAll(newIconList);
                drugsMarketAdapter.notifyDataSetChanged();
            }
        });
        initServiceTask();
    }

    /**
     * 初始化客服任务
     */
    private void initServiceTask() {
        getServiceTask = new TaskArchon(DrugsMarketActivity.this, 0);
        getServiceTask.setConfirmEnabled(false);
        getServiceTask.setWaitingEnabled(true);
        getServiceTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                ServiceObjectIdModel model = (ServiceObjectIdModel) ((ModelEvent) event).getModel();
                List<ServiceObjectIdModel.ValueBean> value = model.getValue();
                String objectId = "";
                for (int i = 0; i < value.size(); i++) {
                    ServiceObjectIdModel.ValueBean valueBean = value.get(i);
                    if (valueBean.getType() == 0) {
                        objectId = valueBean.getObjectId();
                    }
                }
                if (objectId.equals("")) {
                    //服务没来上班
                    ToastUtils.show("客服繁忙请稍候再试");
                } else {
                    //服务来上班
                    startActivity(new Intent(DrugsMarketActivity.this, ChatActivity.class).putExtra("objectId", objectId));
                }
            }
        });
    }

    @Override
    public void initListener() {
        ib_titlebar_left.setOnClickListener(this);
        tv_drugs_market_message.setOnClickListener(this);
        tv_drugs_market_title_search.setOnClickListener(this);
        iv_drugs_market_title_search.setOnClickListener(this);
        ll_drugs_market_title1.setOnClickListener(this);
        ll_drugs_market_title2.setOnClickListener(this);
        ll_drugs_market_title3.setOnClickListener(this);
        ll_drugs_market_title4.setOnClickListener(this);
        ll_drugs_market_title5.setOnClickListener(this);
        //底部导航栏按钮
        rb_home.setOnClickListener(this);
        rb_discover.setOnClickListener(this);
        rb_shopping_car.setOnClickListener(this);
        rb_me.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_titlebar_left://finish
                finish();
                break;
            case R.id.tv_drugs_market_message://消息
                if (AppUser.hasLogin()) {
                    startActivity(new Intent(DrugsMarketActivity.this, ChatMainActivity.class));
                } else {
                    ApplicationUtils.openLoginActivity(DrugsMarketActivity.this);
                }
                break;
            case R.id.tv_drugs_market_title_search://进入搜索页面
                Intent intent = new Intent(DrugsMarketActivity.this, SearchActivity.class);
                intent.putExtra("search_text", searchText);
                intent.putExtra("saleType", -1);
                startActivity(intent);
                break;
            case R.id.iv_drugs_market_title_search://进入搜索页面
                Intent intent1 = new Intent(DrugsMarketActivity.this, SearchActivity.class);
                intent1.putExtra("search_text", searchText);
                intent1.putExtra("saleType", -1);
                startActivity(intent1);
                break;

            case R.id.ll_drugs_market_title1:
                startActivity(new Intent(DrugsMarketActivity.this, ProductListActivity.class)
                        .putExtra("skipType", "drugsMarketOftenBuy")
                        .putExtra("productTypeId", 0)
                        .putExtra("saleType", -1)
                        .putExtra("merchantId", 90001));
                break;
            case R.id.ll_drugs_market_title2:
                startActivity(new Intent(DrugsMarketActivity.this, ProductListActivity.class)
                        .putExtra("skipType", "drugsMarketStanding")
                        .putExtra("productTypeId", 9999)
                        .putExtra("saleType", -1)
                        .putExtra("merchantId", 90001));
                break;
            case R.id.ll_drugs_market_title3:
                startActivity(new Intent(DrugsMarketActivity.this, SearchActivity.class)
                        .putExtra("saleType", -1));
                break;
            case R.id.ll_drugs_market_title4:
                //在线客服
                getService();
                break;
            case R.id.ll_drugs_market_title5:
                startActivity(new Intent(this, MedicineCall.class));
                break;


            //底部导航栏
            case R.id.rb_discover://发现--》药店
                startActivity(new Intent(this, DrugsMarketDiscoverActivity.class));
                finish();
                break;

            case R.id.rb_shopping_car://购物车
                Intent intent3 = new Intent(this, ShoppingCarActivity.class);
                intent3.putExtra("skipType", "drugsMarket");
                startActivity(intent3);
                finish();
                break;

            case R.id.rb_me://我的
                Intent intent4 = new Intent(this, MeActivity.class);
                intent4.putExtra("skipType", "drugsMarket");
                startActivity(intent4);
                finish();
                break;
        }
    }

    private void startCarousel() {
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    if (flag) {
                        int currentItem = vp_drugs_market.getCurrentItem();
                        currentItem++;
                        vp_drugs_market.setCurrentItem(currentItem);
                    }
                    mHandler.sendEmptyMessageDelayed(0, VIEWPAGER_CAROUSEL_TIME);
                }

            };
        }
        // 发送轮播图切换消息
        mHandler.sendEmptyMessageDelayed(0, VIEWPAGER_CAROUSEL_TIME);
    }

    private void chatnotify() {
        EventBus.getDefault().register(this);
        //添加监听事件(消息的接收)
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        //判断是否有未读信息
        int unreadMsgsCount = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        if (unreadMsgsCount != 0) {
            iv_drugs_market_notification.setVisibility(View.VISIBLE);
        } else {
            iv_drugs_market_notification.setVisibility(View.GONE);
        }

    }

    /**
     * 消息监听的 事件回调
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {

            // the chat library tells of messages on its own thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iv_drugs_market_notification.setVisibility(View.VISIBLE);
                    // 根据当前用户的会话是否有未读消息决定是否显示提示
                    String currentObjectId = AppPreferences.loadUserObjectId();
                    if (currentObjectId != "") {
                        EMConversation conversation = EMClient.getInstance()
                                .chatManager().getConversation(currentObjectId);// 获取此会话
                        if (conversation != null) {
                            if (conversation.getUnreadMsgCount() > 0) {
                                iv_drugs_market_notification.setVisibility(View.VISIBLE);
                            } else {
                                iv_drugs_market_notification.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    public void onEvent(HomeNotifyEventBusType event) {
        boolean notify = event.isNotify();
        if (notify) {
            //通知聊天
            iv_drugs_market_notification.setVisibility(View.VISIBLE);
        } else {
            //通知聊天
            iv_drugs_market_notification.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

    String[] name = {"感冒消炎", "胃肠肝胆", "呼吸疾病",
            "风湿骨病", "五官疾病", "皮肤疾病",
            "心脑血管", "儿科疾病", "妇科疾病",
            "医疗器械", "两性健康", "保健养生",};
    String[] iconId = {"37", "159", "156",
            "154", "55", "90",
            "132", "88", "34",
            "113", "123", "107"};

    // 跳转在线客服
    public void getService() {
        getServiceTask.executeAsyncTask(new GetServiceObjectIdAsyncTask());
    }
}
