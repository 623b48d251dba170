/*
 * Shows the user's love-bank scores as three totals in text views plus a list of score entries,
 * all filled from one LoveBankUserInfoAsyncTask result. onCreate binds the views, builds the task
 * and its listeners, and then starts the load, so the loaded callback finds the views and adapter
 * ready. The confirm callback runs the same load again. The status bar setup runs before the base
 * onCreate receives the layout.
 */
package com.solnemex.lehuo.activity.lehuo.lovebank;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.CommunityLoveBankScoreAdapter;
import com.solnemex.lehuo.archon.ListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.lehuo.lovebank.LoveBankUserInfoAsyncTask;
import com.solnemex.lehuo.model.LoveBankUserModel;

public class LoveBankScoreActivity extends NavigationActivity {

    private CommunityLoveBankScoreAdapter _listAdapter;
    private ListArchon _listArchon;
    private TextView _textScoreYear;
    private TextView _textScoreTotal;
    private TextView _textScoreTarget;
    ImageButton im_titlebar_left;

    /**
     * One task serves the first load and every reload from the confirm callback; its listeners are
     * set once, in initTask.
     */
    private TaskArchon _getTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before the layout is handed to the base class.
        immerTitle();
        super.onCreate(savedInstanceState, R.layout.activity_love_bank_score);

        initView();
        // Must follow initView, because the loaded callback writes to the views and adapter, and
        // precede loadData, which needs _getTask.
        initTask();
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
        _textScoreYear = (TextView) findViewById(R.id.textCommunityLoveBankInfoScoreYear);
        _textScoreTotal = (TextView) findViewById(R.id.textCommunityLoveBankInfoScoreTotal);
        _textScoreTarget = (TextView) findViewById(R.id.textCommunityLoveBankInfoScoreTarget);

        _listArchon = new ListArchon(this, R.id.listView);
        // The adapter is attached to the list only when data arrives, inside the loaded callback.
        _listAdapter = new CommunityLoveBankScoreAdapter(this, _listArchon.getListView());
    }

    private void initTask() {
        _getTask = new TaskArchon(this, 0, true);
        _getTask.setWaitingEnabled(true);
        _getTask.setConfirmEnabled(true);
        _getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                // The cast assumes the task reports a ModelEvent that holds a LoveBankUserModel;
                // String.valueOf turns each score into text, so a score of 0 shows as "0".
                LoveBankUserModel model = (LoveBankUserModel) ((ModelEvent) event).getModel();
                _textScoreYear.setText(String.valueOf(model.getScoreYear()));
                _textScoreTotal.setText(String.valueOf(model.getScoreTotal()));
                _textScoreTarget.setText(String.valueOf(model.getScoreTarget()));

                _listArchon.setAdapter(_listAdapter);
                _listArchon.fill(model.getScores());
                _listArchon.overLoad();
            }
        });
        _getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming repeats the request with a new task instance.
                loadData();
            }
        });
    }

    private void loadData() {
        _getTask.executeAsyncTask(new LoveBankUserInfoAsyncTask());
    }

    /**
     * On API 19 and 20 only the translucent status flag applies; from API 21 that flag is cleared
     * again, content is laid out behind the status bar, and the bar is drawn transparent.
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
            // Without this flag setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置statusbar颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
