/*
 * Shows the user's bound social-security cards as swipeable pages, or a "bind a card" panel when
 * there are none. loadData starts a fetch through getTask. Its callback refills cardslist,
 * switches between the two panels, records the first card's ids and attaches the pager adapter.
 * The pager uses large virtual positions, and every handler reduces them modulo the card count to
 * find the real card. insurnceId and idcardNo hold the selected card's ids. The unbind dialog and
 * the balance query read them, and a successful unbind reloads the list and rebuilds the adapter.
 */
package com.solnemex.lehuo.activity.lehuo.insurance;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.anewlehuo.BaseActivity;
import com.solnemex.lehuo.adapter.lehuo.insurance.InsuranceViewPagerAdapter;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.PostsEvent;
import com.solnemex.lehuo.asynctask.lehuo.insurance.InsuranceAsyncTask;
import com.solnemex.lehuo.asynctask.lehuo.insurance.InsuranceRemoveAsyncTask;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.lehuo.insurance.InsuranceModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 社保卡页面
 */
public class InsuranceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "InsuranceActivity";

    private ImageButton im_titlebar_return;
    private ImageButton im_titlebar_add;
    private RelativeLayout rl_insurance_card;
    private ViewPager vp_insurance;// 卡片的ViewPager
    private RelativeLayout rl_insurance_bind;// 未绑定状态布局
    private LinearLayout ll_insurance_user_search;
    private LinearLayout ll_insurance_pay_search;
    private LinearLayout ll_insurance_online_pay;
    private LinearLayout ll_insurance_information;
    private LinearLayout ll_insurance_consumer_details;
    private LinearLayout ll_insurance_unbind;
    /**
     * Cards from the last load. The pager adapter is built on this same list, and every
     * pager position is reduced modulo its size to pick a card.
     */
    List<InsuranceModel> cardslist = new ArrayList<>();// 存放查询返回的社保卡详细信息
    /**
     * Id of the selected card. It is set by the load callback, by page changes and by the unbind
     * confirm, and the balance query reads it.
     */
    private String insurnceId;// 社保ID
    private TextView item_insurance_id;// 社保号码
    private TextView item_idcardno;// 身份证号
    private InsuranceViewPagerAdapter insuranceViewPagerAdapter;// 卡片适配器
    private TaskArchon getTask;// 读取
    private MessageDialog unbindMessageDialog;// 解绑提示弹窗
    private TaskArchon removeTask;// 删除
    /**
     * Set by the unbind callback so that the next adapter build lands on the first card.
     * initViewPagerAdapter clears it again.
     */
    private boolean isDelete = false;// 判断是否是删除后的更新
    private CirclePageIndicator indicator_insurance_title;// Viewpager指示器
    /**
     * Extra from the launching intent. The value "AddInsurance" makes the pager open on the last
     * card instead of the first.
     */
    private String skipType;
    /**
     * ID-card number of the selected card, kept in step with insurnceId.
     */
    private String idcardNo;// 身份证号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is built because initViewPagerAdapter checks it when the first
        // load result arrives.
        skipType = this.getIntent().getStringExtra("skipType");
        setContentView(R.layout.activity_insurance);
        // initView must run first, because the dialog and listener setup below use the views it
        // looks up.
        initView();
        initRemoveDialog();
        initLisener();
        // initData creates getTask, which loadData on the next line needs.
        initData();
        loadData();// 加载数据
        // removeTask is used only from the unbind dialog's confirm button.
        initRemoveTask();
    }

    private int currentPosition = 0;// 保存当前的Item

    private void initView() {
        im_titlebar_return = (ImageButton) findViewById(R.id.im_titlebar_return);// 回退
        im_titlebar_add = (ImageButton) findViewById(R.id.im_titlebar_add);// 添加
        rl_insurance_card = (RelativeLayout) findViewById(R.id.rl_insurance_card);// 已绑定卡片的布局
        indicator_insurance_title = (CirclePageIndicator) findViewById(R.id.indicator_insurance_title);// Viewpager指示器
        vp_insurance = (ViewPager) findViewById(R.id.vp_insurance);// 卡片的ViewPager
        rl_insurance_bind = (RelativeLayout) findViewById(R.id.rl_insurance_bind);// 未绑定卡片的布局
        ll_insurance_user_search = (LinearLayout) findViewById(R.id.ll_insurance_user_search);// 余额查询
        ll_insurance_pay_search = (LinearLayout) findViewById(R.id.ll_insurance_pay_search);// 缴费查询
        ll_insurance_online_pay = (LinearLayout) findViewById(R.id.ll_insurance_online_pay);// 在线缴费
        ll_insurance_information = (LinearLayout) findViewById(R.id.ll_insurance_information);// 参保信息
        ll_insurance_consumer_details = (LinearLayout) findViewById(R.id.ll_insurance_consumer_details);// 消费明细
        ll_insurance_unbind = (LinearLayout) findViewById(R.id.ll_insurance_unbind);// 解绑社保卡
    }

    /**
     * 初始化解绑弹窗
     */
    private void initRemoveDialog() {
        unbindMessageDialog = new MessageDialog(this, "是否取消绑定当前社保卡");

        unbindMessageDialog.setConfirmButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pager position is virtual, so it is reduced modulo the card count. For
                // example, with 3 cards, position 301 gives card 301 % 3 = 1.
                int position = vp_insurance.getCurrentItem();
                position = position % cardslist.size();
                // 执行解绑请求
                insurnceId = cardslist.get(position).getInsuranceId();
                // The dialog is dismissed after the request is queued. The list reload happens in
                // removeTask's callback.
                removeInsurance(insurnceId);
                unbindMessageDialog.dismiss();
            }
        });
        unbindMessageDialog.setCancelButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unbindMessageDialog.dismiss();
            }
        });
    }

    private void initLisener() {
        im_titlebar_return.setOnClickListener(this);
        im_titlebar_add.setOnClickListener(this);
        rl_insurance_bind.setOnClickListener(this);
        ll_insurance_user_search.setOnClickListener(this);
        ll_insurance_pay_search.setOnClickListener(this);
        ll_insurance_online_pay.setOnClickListener(this);
        ll_insurance_information.setOnClickListener(this);
        ll_insurance_consumer_details.setOnClickListener(this);
        ll_insurance_user_search.setOnClickListener(this);
        ll_insurance_unbind.setOnClickListener(this);
        // Keeps insurnceId and idcardNo pointing at whichever card is on screen.
        vp_insurance.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // For example, with 2 cards, pages 200, 201 and 202 map to cards 0, 1 and 0.
                position = position % cardslist.size();
                insurnceId = cardslist.get(position).getInsuranceId();
                idcardNo = cardslist.get(position).getIdcardno();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initData() {
        initTask();
    }

    private void initTask() {
        getTask = new TaskArchon(this, 0);
        getTask.setConfirmEnabled(true);
        getTask.setWaitingEnabled(true);
        getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

            @Override
            public void OnLoaded(JsonEvent event) {
                // The result of InsuranceAsyncTask is handled as a PostsEvent, and each notice in
                // it as an InsuranceModel.
                PostsEvent postsEvent = (PostsEvent) event;
                Collection<ModelInterface> models = postsEvent
                        .getNotices();
                if (models != null && !models.isEmpty()) {
                    // The list is cleared and refilled in place rather than replaced, because the
                    // pager adapter was built on this list object.
                    if (cardslist.size() != 0) {
                        cardslist.clear();// 清除旧数据
                    }
                    //获取到数据之后，需要将数据赋值给指定的对象中
                    Iterator<ModelInterface> iterator = models.iterator();
                    while (iterator.hasNext()) {
                        InsuranceModel mine_yibaocarDmodel = (InsuranceModel) iterator
                                .next();
                        cardslist.add(mine_yibaocarDmodel);
                    }
                    rl_insurance_bind.setVisibility(View.GONE);
                    rl_insurance_card.setVisibility(View.VISIBLE);
                    //默认设置当前社保卡信息
                    idcardNo = cardslist.get(0).getIdcardno();
                    insurnceId = cardslist.get(0).getInsuranceId();
                } else {
                    // With no cards, the bind panel replaces the card panel. The unbind and
                    // balance handlers then show a toast instead of indexing the list.
                    cardslist.clear();// 清除旧数据
                    rl_insurance_card.setVisibility(View.GONE);
                    rl_insurance_bind.setVisibility(View.VISIBLE);
                }
                // Called in both branches. It only does work while the adapter field is null.
                initViewPagerAdapter();
            }
        });
    }

    /**
     * 初始化解绑请求
     */
    private void initRemoveTask() {
        removeTask = new TaskArchon(this, 0);
        removeTask.setConfirmEnabled(true);
        removeTask.setWaitingEnabled(true);
        removeTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

            @Override
            public void OnLoaded(JsonEvent event) {
                // The list is fetched again after an unbind. Clearing the adapter and setting
                // isDelete makes that load's result attach a new adapter positioned on the first
                // card.
                loadData();// 加载数据
                insuranceViewPagerAdapter = null;// 置空以便重新创建适配器
                isDelete = true;// 标记为删除后的更新
                Toast.makeText(InsuranceActivity.this, "取消绑定成功！",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载ViewPager数据
     */
    private void initViewPagerAdapter() {
        // An adapter is built only when none exists. Later loads that are not after an unbind keep
        // the current adapter and page.
        if (insuranceViewPagerAdapter == null) {
            insuranceViewPagerAdapter = new InsuranceViewPagerAdapter(this,
                    cardslist);
            vp_insurance.setAdapter(insuranceViewPagerAdapter);// 附加ViewPager的adapter
            // The indicator is given the real card count, so it can show one dot per card rather
            // than per virtual page.
            indicator_insurance_title.setChangeCount(true, cardslist.size());
            indicator_insurance_title.setViewPager(vp_insurance);// 指示器绑定viewpager

            if (isDelete) {// 删除后更新
                // Lands on the first card. For example, 2 remaining cards give position 200, and
                // 200 % 2 = 0.
                indicator_insurance_title.setCurrentItem(cardslist.size() * 100);
                isDelete = false;

            } else {// 初始化或者新增社保卡
                if (skipType != null && skipType.equals("AddInsurance")) {
                    // One before a multiple of the count is the last card. For example, 3 cards
                    // give position 299, and 299 % 3 = 2.
                    indicator_insurance_title.setCurrentItem(cardslist.size() * 100 - 1);// 新增后跳到最后一张卡
                } else {
                    // Position size*100 starts on card 0 with room to swipe in both directions.
                    indicator_insurance_title.setCurrentItem(cardslist.size() * 100);// 跳到第一张卡
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_titlebar_return://返回按钮
                InsuranceActivity.this.finish();
                break;
            case R.id.im_titlebar_add://添加新的社保卡
                // Opened without skipType, the add page defaults to returning here with
                // "AddInsurance" after a successful add.
                InsuranceActivity.this.finish();
                Intent intent = new Intent(InsuranceActivity.this,
                        InsuranceAddActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_insurance_bind://未绑定卡片时点击样式布局添加社保卡
                InsuranceActivity.this.finish();
                Intent intent1 = new Intent(InsuranceActivity.this,
                        InsuranceAddActivity.class);
                startActivity(intent1);
                break;

            case R.id.ll_insurance_user_search:// 余额查询
                if (cardslist.size() != 0) {
                    // With a single card, its ids are read directly instead of relying on the
                    // tracked selection.
                    if (cardslist.size() == 1) {
                        InsuranceModel mine_yibaocarDmodel = cardslist.get(0);
                        insurnceId = mine_yibaocarDmodel.getInsuranceId();//获取社保号
                        idcardNo = mine_yibaocarDmodel.getIdcardno();//获取身份证号
                    }
                    searchInsuranceCard(insurnceId, idcardNo);
                } else {
                    Toast.makeText(InsuranceActivity.this, "您当前没有绑定社保卡，请绑定后再查询",
                            Toast.LENGTH_SHORT).show();
                }

                break;

            // These four entries only open a page through ApplicationUtils, passing their title.
            case R.id.ll_insurance_pay_search:
                ApplicationUtils.openInDevelopingActivity(InsuranceActivity.this,
                        "缴费查询");
                break;
            case R.id.ll_insurance_online_pay:
                ApplicationUtils.openInDevelopingActivity(InsuranceActivity.this,
                        "在线缴费");
                break;
            case R.id.ll_insurance_information:
                ApplicationUtils.openInDevelopingActivity(InsuranceActivity.this,
                        "参保信息");
                break;
            case R.id.ll_insurance_consumer_details:
                ApplicationUtils.openInDevelopingActivity(InsuranceActivity.this,
                        "消费明细");
                break;
            case R.id.ll_insurance_unbind:
                // The dialog is shown only when a card exists, because its confirm handler indexes
                // cardslist.
                if (cardslist.size() != 0) {
                    unbindMessageDialog.show();
                } else {
                    Toast.makeText(InsuranceActivity.this, "您当前没有绑定社保卡",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The result is handled by the OnLoadedListener set in initTask.
        getTask.executeAsyncTask(new InsuranceAsyncTask());
    }

    /**
     * 删除社保卡
     *
     * @param insurListID 社保ID
     */
    private void removeInsurance(String insurListID) {
        // On success, removeTask's listener reloads the list and shows a toast.
        removeTask.executeAsyncTask(new InsuranceRemoveAsyncTask(insurListID));
    }

    /**
     * 社保卡查询
     *
     * @param cordNo 社保号
     * @param idcard 身份证号
     */
    private void searchInsuranceCard(String cordNo,String idcard) {
        try {
            Log.e(TAG, "到哈尔滨银行查询余额："+idcard);
            // Targets another installed app's activity by an explicit package and class name. If
            // that app is absent, startActivity throws and the catch below shows the toast.
            ComponentName comp = new ComponentName("com.yitong.hrb.people.android",
                    "com.yitong.hrb.people.android.activity.GifViewActivity");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // These are the keys the target activity reads. They are sent together as one Bundle
            // under the "queryResult" extra.
            bundle.putString("cardNo", cordNo);//社保号
            bundle.putString("certNo", idcard);//参保人身份证号码
            bundle.putString("transferFlowNo", "1111111111");// 请求流水号
            bundle.putString("O2TRSN", "C067");
            // Tells the target app which package and activity to return to, namely this page.
            bundle.putString("packageName", "com.solnemex.lehuo");//包名
            bundle.putString("activityPath", "com.solnemex.lehuo.activity.lehuo.insurance.InsuranceActivity");//返回的页面活动名称全路径
            bundle.putString("appName", "乐活哈南");//应用名称
            intent.putExtra("queryResult", bundle);//传入数据
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this,"请确认您的手机已安装哈尔滨银行程序" ,Toast.LENGTH_SHORT).show();

        }

    }

}
