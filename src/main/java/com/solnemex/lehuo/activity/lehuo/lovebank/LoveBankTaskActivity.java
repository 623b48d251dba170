/*
 * Lists love-bank hall jobs in a pull-to-refresh list and lets the user accept a job from a button
 * in its row. The list's load listener calls loadData, which builds the request from the adapter's
 * current item count. A row button click selects the row and, if the job is not yet accepted,
 * sends LoveBankAcceptSubmitAsyncTask through one shared TaskArchon. On success the adapter marks
 * that job accepted by id. onCreate must build the list and adapter before the first loadData,
 * which reads the adapter back from the list.
 */
package com.solnemex.lehuo.activity.lehuo.lovebank;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.CommunityLoveBankJobsAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.lehuo.lovebank.LoveBankAcceptSubmitAsyncTask;
import com.solnemex.lehuo.asynctask.lehuo.lovebank.LoveBankHallJobsAsyncTask;
import com.solnemex.lehuo.model.LoveBankJobModel;

public class LoveBankTaskActivity extends NavigationActivity {
    private RefreshListArchon _listArchon;
    private CommunityLoveBankJobsAdapter _listAdapter;
    ImageButton im_titlebar_left;

    /**
     * One task is shared by every accept request; submitAccept replaces its listeners before each
     * run so they refer to the current job.
     */
    private TaskArchon _submitTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immerTitle();
        super.onCreate(savedInstanceState, R.layout.activity_love_bank_task);

        initView();
        initSubmit();
        loadData();

        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        _listArchon = new RefreshListArchon(this, R.id.listView);
        // Set before the first load, which onCreate starts right after initView.
        _listArchon.setRefreshing(true);
        _listArchon.getListView().setDividerHeight(0);
        _listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
            @Override
            public void onLoadData() {
                loadData();
            }
        });
        _listAdapter = new CommunityLoveBankJobsAdapter(this, _listArchon.getListView(), 0);
        _listAdapter.setOnButtonClickListener(new CommunityLoveBankJobsAdapter.OnButtonClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The row is selected even when its job is already accepted; only the submit is
                // skipped then.
                _listAdapter.setSelection(position);
                LoveBankJobModel model = (LoveBankJobModel) _listAdapter.getItem(position);
                if (!model.isAccepted()) {
                    submitAccept(model.getId(), position);
                }
            }
        });
        // loadData reaches the adapter through _listArchon, so the adapter must be attached here
        // before onCreate calls loadData.
        _listArchon.setAdapter(_listAdapter);
    }

    private void initSubmit() {
        _submitTask = new TaskArchon(this, 1, true);
        _submitTask.setConfirmEnabled(true);
        _submitTask.setWaitingEnabled(true);
    }

    /**
     * Listeners are set anew on each call because they capture this job's id and position; a
     * confirm repeats the same call with the same id.
     */
    private void submitAccept(final int id, final int position) {
        _submitTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                submitAccept(id, position);
            }
        });
        _submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                // Only the adapter's state for this id changes; the list is not reloaded.
                _listAdapter.updateAcceptState(id, true);
            }
        });
        _submitTask.executeAsyncTask(new LoveBankAcceptSubmitAsyncTask(id));
    }

    private void loadData() {
        // The request is built from the adapter's current model count, for example 0 on the first
        // load, so each later load depends on how many jobs are already held.
        _listArchon.setAsyncTask(
                new LoveBankHallJobsAsyncTask(_listArchon.getAdapter().getModelCount()));
        _listArchon.executeAsyncTask();
    }

    /**
     * Same status bar setup as the other screens: translucent flag on API 19 and 20, transparent
     * drawn bar from API 21.
     */
    private void immerTitle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 内容布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置statusbar颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
