/*
 * Shows a bus screen with two tappable route entries, each opening BusDetailActivity with a route
 * name passed under the "busName" extra. It plugs into BaseNewActivity by returning its layout
 * from setView and filling initView and initListener. The views found in initView are used by the
 * listeners, so initView has to run first. The status bar is made transparent before the base
 * onCreate runs.
 */
package com.solnemex.lehuo.activity.lehuo.bus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;

/**
 * 公交
 */
public class BusActivity extends BaseNewActivity {

    private ImageButton ib_titlebar_left;

    private LinearLayout ll_bus_item1,ll_bus_item2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate so the window flags are set before the base class does
        // its own creation work.
        immerTitle();
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setView() {
        return R.layout.activity_bus;
    }

    @Override
    public void initView() {
        ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);

        ll_bus_item1 = (LinearLayout) findViewById(R.id.ll_bus_item1);
        ll_bus_item2 = (LinearLayout) findViewById(R.id.ll_bus_item2);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        ib_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both entries start the same detail activity and differ only in the route label put into
        // the extra.
        ll_bus_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BusActivity.this,BusDetailActivity.class).putExtra("busName","361路"));
            }
        });

        ll_bus_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BusActivity.this,BusDetailActivity.class).putExtra("busName","210路"));

            }
        });
    }

    /**
     * 设置沉浸式状态栏
     */
    private void immerTitle() {
        // On API 19 and 20 only this translucent-status flag takes effect.
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // On API 21 and up both branches run: the translucent flag added above is cleared again
        // and replaced by a layout that extends under the status bar, with the window drawing the
        // bar in a transparent color. LAYOUT_STABLE keeps the content insets steady when system
        // bars show or hide.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
