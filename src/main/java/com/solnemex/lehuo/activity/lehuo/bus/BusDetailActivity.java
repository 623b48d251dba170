/*
 * Shows the detail of one bus route as a horizontal list of stations built from a fixed array of
 * 15 station names, with a travel-time label shown once a station is tapped. initView looks up the
 * views and hides the time label. initData builds one BusDetailModel per station with sample
 * counts of approaching and stopped buses and attaches a BusDetailAdapter. initListener then
 * registers the back button and the adapter's station callback. Because the adapter is created in
 * initData, initListener depends on that having run first. The status bar is made transparent
 * before the base onCreate runs.
 */
package com.solnemex.lehuo.activity.lehuo.bus;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.adapter.lehuo.bus.BusDetailAdapter;
import com.solnemex.lehuo.model.bus.BusDetailModel;

import java.util.ArrayList;

/**
 * 公交详情
 */
public class BusDetailActivity extends BaseNewActivity implements View.OnClickListener {

    private ImageButton ib_titlebar_left;

    private TextView tv_titlebar, tv_bus_detail_driving_range, tv_bus_detail_day, tv_bus_detail_time;
    private LinearLayout ll_bus_detail_remind, ll_bus_detail_more, ll_bus_detail_load, ll_bus_detail_revers;
    private RecyclerView rv_bus_detail;
    private BusDetailAdapter busDetailAdapter;
    /**
     * Each name becomes one list item in this order, so an index here matches that item's position
     * in the adapter's list.
     */
    String[] station361 = {"1大学城站", "2绿色新城站", "3绿色新城站", "4联盟大街站", "5平房火车站",
            "6东安集团站", "7建安街站", "8哈飞集团站", "9龙滨酒厂站", "10平房区政府站",
            "11新疆大街站", "12新友街站", "13新疆三道街站", "14六门站", "15新平街站"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immerTitle();
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setView() {
        return R.layout.activity_bus_detail;
    }

    @Override
    public void initView() {
        ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
        tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);

        tv_bus_detail_driving_range = (TextView) findViewById(R.id.tv_bus_detail_driving_range);
        tv_bus_detail_day = (TextView) findViewById(R.id.tv_bus_detail_day);
        tv_bus_detail_time = (TextView) findViewById(R.id.tv_bus_detail_time);

        ll_bus_detail_remind = (LinearLayout) findViewById(R.id.ll_bus_detail_remind);
        ll_bus_detail_more = (LinearLayout) findViewById(R.id.ll_bus_detail_more);
        ll_bus_detail_load = (LinearLayout) findViewById(R.id.ll_bus_detail_load);
        ll_bus_detail_revers = (LinearLayout) findViewById(R.id.ll_bus_detail_revers);

        rv_bus_detail = (RecyclerView) findViewById(R.id.rv_bus_detail);
        // Hidden until a station is tapped; the station callback set in initListener makes it
        // visible.
        tv_bus_detail_time.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        ArrayList<BusDetailModel> list = new ArrayList<>();
        for (int i = 0; i < station361.length; i++) {
            BusDetailModel busDetailModel = new BusDetailModel();
            busDetailModel.setStationName(station361[i]);
            // Sample counts by index: positions 3 and 8 get one approaching bus, position 5 gets
            // two, and every other position gets none.
            if (i == 3 || i == 8) {
                busDetailModel.setCommingBusCount(1);
            } else {
                busDetailModel.setCommingBusCount(0);
            }
            // This check runs after the if/else above, so for i = 5 the 0 set by the else branch
            // is overwritten with 2.
            if (i == 5) {
                busDetailModel.setCommingBusCount(2);
            }
            // Positions 1 and 10 each get one stopped bus; the other 13 positions get 0.
            if (i == 1 || i == 10) {
                busDetailModel.setStopBusCount(1);
            } else {
                busDetailModel.setStopBusCount(0);
            }

            list.add(busDetailModel);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the stations out left to right, and OVER_SCROLL_NEVER
        // removes the edge glow at either end.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_bus_detail.setLayoutManager(layoutManager);
        rv_bus_detail.setOverScrollMode(View.OVER_SCROLL_NEVER);
        busDetailAdapter = new BusDetailAdapter(this, list);
        rv_bus_detail.setAdapter(busDetailAdapter);
    }

    @Override
    public void initListener() {
        // busDetailAdapter is only assigned in initData, so registering the station callback here
        // throws a NullPointerException if initData has not run yet.
        ib_titlebar_left.setOnClickListener(this);
        busDetailAdapter.setOnStationClick(new BusDetailAdapter.OnStationClick() {
            @Override
            public void stationClick(int position) {
                tv_bus_detail_time.setVisibility(View.VISIBLE);
                if (position < 5) {
                    tv_bus_detail_time.setText("约" + position + "5分钟");
                } else {
                    tv_bus_detail_time.setText("约" + position + "分钟");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here; any other view id falls through with no effect.
        switch (v.getId()) {
            case R.id.ib_titlebar_left:
                finish();
                break;
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    private void immerTitle() {
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // On API 21 and up both branches run: the translucent flag just added is cleared again and
        // replaced by a layout drawn under the status bar. The window then paints that bar
        // transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 第一个item左边不留间距
            if (parent.getChildPosition(view) != 0) {
                outRect.left = space;
            }
        }
    }
}
