/*
 * Builds a screen of three icon grids, each showing a fixed set of text labels. onCreate inflates
 * the layout, looks up the back button and the three GridViews, then fills three lists of model
 * beans from hard-coded label arrays and hands each list to its own adapter. The lists, adapters
 * and grids are fields shared across the init methods, so the view lookup must come before the
 * adapters are attached. Tapping the title-bar back button finishes the activity.
 */
package com.solnemex.lehuo.activity.lehuo;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.anewlehuo.BaseActivity;
import com.solnemex.lehuo.adapter.lehuo.LehuoFacilitateAdapter;
import com.solnemex.lehuo.adapter.lehuo.LehuoHealthAdapter;
import com.solnemex.lehuo.adapter.lehuo.LehuoPublicAdapter;
import com.solnemex.lehuo.model.lehuo.LehuoModel;

import java.util.ArrayList;
import java.util.List;

public class LehuoActivity extends BaseActivity {
    /**
     * Backing data for the three grids; each list is created fresh in initListData and then passed
     * to its adapter in initAdapter.
     */
    private List<LehuoModel.PublicIconDataBean> publicIconDataList;
    private List<LehuoModel.FacilitateIconDataBean> facilitateIconDataList;
    private List<LehuoModel.HealthIconDataBean> healthIconDataList;

    private GridView gv_lehuo_public,gv_lehuo_facilitate,gv_lehuo_health;
    private LehuoPublicAdapter lehuoPublicAdapter;
    private LehuoFacilitateAdapter lehuoFacilitateAdapter;
    private LehuoHealthAdapter lehuoHealthAdapter;

    ImageButton ib_titlebar_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lehuo);
        // initView must run before initData, because initAdapter calls setAdapter on the grid
        // fields that initView assigns; swapping the two calls would throw a NullPointerException.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
        ib_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gv_lehuo_public = (GridView) findViewById(R.id.gv_lehuo_public);
        gv_lehuo_facilitate = (GridView) findViewById(R.id.gv_lehuo_facilitate);
        gv_lehuo_health = (GridView) findViewById(R.id.gv_lehuo_health);
    }

    private void initListener() {}

    private void initData(){
        initListData();
        initAdapter();
    }

    /**
     * Creates one bean per label and uses its array index as the icon id, so the public grid gets
     * ids 0 to 7, the facilitate grid 0 to 12 and the health grid 0 to 3.
     */
    private void initListData(){
        publicIconDataList = new ArrayList<>();
        facilitateIconDataList = new ArrayList<>();
        healthIconDataList = new ArrayList<>();

        String[] publicIcontext = {"掌上政务","百事通","社区互动","社保","物业服务","爱心银行","在线反馈","邻里互助"};

        String[] facilitateIcontext = {"网上药店","团购","乐活商圈","邻里圈","乐回收","免费WIFI","闲置交易","充值缴费","完美教学","智慧公交","哈南路况","公共自行车","违章查询"};

        String[] healthIcontext = {"预约挂号","健康档案","健康小屋","服务提醒"};

        // The loop bound is written out rather than taken from the array, so it must stay equal to
        // the label count (8 here); a larger bound throws ArrayIndexOutOfBoundsException and a
        // smaller one silently drops labels.
        for (int i=0;i<8;i++){
            LehuoModel.PublicIconDataBean publicIconDataBean = new LehuoModel.PublicIconDataBean();
            publicIconDataBean.setIconId(i);
            publicIconDataBean.setIconImage("");
            publicIconDataBean.setIconText(publicIcontext[i]);
            publicIconDataList.add(publicIconDataBean);
        }

        // Same pattern for the 13 facilitate labels; the bound and array length must match.
        for (int i=0;i<13;i++){
            LehuoModel.FacilitateIconDataBean facilitateIconDataBean = new LehuoModel.FacilitateIconDataBean();
            facilitateIconDataBean.setIconId(i);
            facilitateIconDataBean.setIconImage("");
            facilitateIconDataBean.setIconText(facilitateIcontext[i]);
            facilitateIconDataList.add(facilitateIconDataBean);
        }

        // Same pattern for the 4 health labels.
        for (int i=0;i<4;i++){
            LehuoModel.HealthIconDataBean healthIconDataBean = new LehuoModel.HealthIconDataBean();
            healthIconDataBean.setIconId(i);
            healthIconDataBean.setIconImage("");
            healthIconDataBean.setIconText(healthIcontext[i]);
            healthIconDataList.add(healthIconDataBean);
        }
    }

    /**
     * Each adapter gets this activity as context and one of the lists, so initListData must
     * already have filled them.
     */
    private void initAdapter(){
        lehuoPublicAdapter = new LehuoPublicAdapter(this,publicIconDataList);
        lehuoFacilitateAdapter = new LehuoFacilitateAdapter(this,facilitateIconDataList);
        lehuoHealthAdapter = new LehuoHealthAdapter(this,healthIconDataList);

        gv_lehuo_public.setAdapter(lehuoPublicAdapter);
        gv_lehuo_facilitate.setAdapter(lehuoFacilitateAdapter);
        gv_lehuo_health.setAdapter(lehuoHealthAdapter);
    }
}
