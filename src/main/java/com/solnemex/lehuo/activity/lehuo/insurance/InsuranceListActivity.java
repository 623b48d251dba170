/*
 * Lists the user's bound social-security cards in a pull-to-refresh list driven by
 * RefreshListArchon. The list reloads on each onResume, so cards added elsewhere appear on return.
 * An add panel is shown only when a load comes back empty. Both add entries open
 * InsuranceAddActivity with skipType "InsuranceList", so after adding, that page simply finishes
 * back here. immerTitle makes the status bar translucent or transparent, depending on the Android
 * version.
 */
package com.solnemex.lehuo.activity.lehuo.insurance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.adapter.lehuo.insurance.InsuranceListAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.asynctask.lehuo.insurance.InsuranceAsyncTask;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.Collection;

/**
 * 社保卡列表
 */
public class InsuranceListActivity extends BaseNewActivity {

    private ImageButton ib_titlebar_left;
    private ImageButton ib_titlebar_right;
    private RefreshListArchon refreshListArchon;
    private RelativeLayout rl_insurance_add;
    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this instance, so a
     * newer instance is not cleared by an older one being destroyed.
     */
    public static InsuranceListActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate.
        immerTitle();
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public int setView() {
        return R.layout.activity_insurance_list;
    }


    @Override
    public void initView() {
        ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
        ib_titlebar_right = (ImageButton) findViewById(R.id.ib_titlebar_right);
        rl_insurance_add = (RelativeLayout) findViewById(R.id.rl_insurance_add);
        // Hidden until a finished load reports zero cards.
        rl_insurance_add.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        refreshListArchon = new RefreshListArchon(this, R.id.listView);
        refreshListArchon.setPullToRefreshEnabled(true);// 允许下拉刷新
        InsuranceListAdapter adapter = new InsuranceListAdapter(this,
                refreshListArchon.getListView());
        refreshListArchon.setAdapter(adapter);
        refreshListArchon
                .setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {

                    @Override
                    public void onLoadData() {
                        loadData();
                    }
                });
        refreshListArchon
                .setOnFinishLoadListener(new RefreshListArchon.OnFinishLoadListener() {

                    @Override
                    public void onFinish(EventInterface event) {
                        ModelListEvent modelListEvent = (ModelListEvent) event;
                        Collection<ModelInterface> models = modelListEvent
                                .getModelList();
                        // An empty result shows the add panel, and any card hides it again.
                        if (models.size() == 0) {
                            // 显示社保添加按钮
                            rl_insurance_add.setVisibility(View.VISIBLE);
                        } else {
                            rl_insurance_add.setVisibility(View.GONE);
                        }

                    }
                });

    }

    private void loadData() {
        // A new InsuranceAsyncTask is set on the archon before each execution.
        refreshListArchon.setAsyncTask(new InsuranceAsyncTask());
        refreshListArchon.executeAsyncTask();
    }

    @Override
    public void initListener() {
        ib_titlebar_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                InsuranceListActivity.this.finish();
            }
        });

        ib_titlebar_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // "InsuranceList" tells the add page to just finish on success or back, returning
                // here where onResume reloads.
                startActivity(new Intent(InsuranceListActivity.this,
                        InsuranceAddActivity.class).putExtra("skipType",
                        "InsuranceList"));
            }
        });
        rl_insurance_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(InsuranceListActivity.this,
                        InsuranceAddActivity.class).putExtra("skipType",
                        "InsuranceList"));

            }
        });
    }

    /**
     * onResume方法中刷新列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate, and after returning
        // from the add page.
        refreshListArchon.manualRefresh();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 沉浸式状态栏
     */
    private void immerTitle() {
        // From KitKat on, the status bar is made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 5.0以上的设备
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // From Lollipop on, the translucent flag is replaced by a transparent status bar
            // color, with the layout extended beneath the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 布局延伸到状态栏下
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }
}
