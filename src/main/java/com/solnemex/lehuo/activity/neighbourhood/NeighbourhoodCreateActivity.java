/*
 * Builds and submits a new neighbourhood post. Intent extras are read into preset fields before
 * the superclass sets the layout, and initPreset then pre-fills the editor with a topic,
 * community, report draft, link or share target. initTask wires a TaskArchon that delegates
 * validation to the editor and sends a NeighborhoodPostCreateAsyncTask on confirm. When that task
 * loads, the editor is cleared, RESULT_OK is set, App.refreshQuanZi is raised and the screen
 * closes. The superclass result flag links initPreset to onResume: after a preset link or share is
 * installed, the next resume skips link detection.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NeighborhoodEditorActivity;
import com.solnemex.lehuo.activity.propertyservice.PropertyReportReportActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodPostCreateAsyncTask;
import com.solnemex.lehuo.model.propertyservice.PropertyReportModel;
import com.solnemex.lehuo.utils.ToastUtils;

public class NeighbourhoodCreateActivity extends NeighborhoodEditorActivity {
    /**
     * Intent keys that callers fill; verifyExtras reads each one once, before the layout exists.
     */
    public static final String EXTRA_PRESET_COMMUNITY_ID = "extra_preset_community_id";
    public static final String EXTRA_PRESET_COMMUNITY_NAME = "extra_preset_community_name";
    public static final String EXTRA_PRESET_TOPIC = "extra_preset_topic";
    public static final String EXTRA_PRESET_REPORT = "extra_preset_report";
    public static final String EXTRA_PRESET_LINK_ID = "extra_preset_link_id";
    public static final String EXTRA_PRESET_LINK_URL = "extra_preset_link_url";
    public static final String EXTRA_PRESET_LINK_TITLE = "extra_preset_link_title";
    public static final String EXTRA_PRESET_SHARE_ID = "extra_preset_share_id";
    public static final String EXTRA_PRESET_SHARE_TYPE = "extra_preset_share_type";

    private String presetCommunityId;
    private String presetCommunityName;
    private String presetTopic;
    /**
     * True when opened from a property report; it pulls the pending report draft into the editor
     * and forces a community reload.
     */
    private boolean resetReport;
    /**
     * Stays 0 when the caller passes no link id.
     */
    private int presetLinkId;
    private String presetLinkUrl;
    private String presetLinkTitle;
    private String presetShareId = null;
    private String presetShareType = null;

    /**
     * Owns the submit button, the input check, the waiting state and the upload task.
     */
    private TaskArchon _submitTask;

    ImageButton im_titlebar_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are applied before the superclass sets the layout.
        immerTitle();
        // Must run before initView, because initPreset reads the preset fields.
        verifyExtras();
        super.onCreate(savedInstanceState,
                R.layout.activity_neighborhood_create);
        initView();
        initTask();

        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onResume() {
        super.onResume();

        // initPreset sets the result flag after installing a preset link or share, so the editor
        // does not detect a link over it on the first resume. Clearing the flag afterwards lets
        // later resumes detect links again.
        if (!isResult() && getEditor() != null) {
            getEditor().detectLinkUrl(RESULT_LINK);
        }
        setResult(false);
    }

    private void initView() {
        initPreset();
    }

    private void initPreset() {
        if (presetTopic != null && presetTopic.length() > 0) {
            getEditor().addTopic(presetTopic);
        }
        // The community is only preset when the id is non-null and non-empty and the name is
        // non-empty. Otherwise the editor keeps its own community choice.
        if (!"".equals(presetCommunityId)) {
            if (presetCommunityId != null && presetCommunityName != null && presetCommunityName.length() > 0) {
                getEditor().setCommunity(presetCommunityId, presetCommunityName);
            }
        }
        // The report draft is held statically by PropertyReportReportActivity. Its text and
        // uploads are copied, then disposed so a later create screen does not add them again.
        if (resetReport) {
            PropertyReportModel report = PropertyReportReportActivity
                    .getReportInstance();
            if (report != null) {
                getEditor().addText(report.getDescription());
                getEditor().addImages(report.getUploads());
                PropertyReportReportActivity.disposeReportInstance();
            }
        }
        // A link preset needs a non-empty URL; the id may still be the default 0.
        if (presetLinkUrl != null && presetLinkUrl.length() > 0) {
            getEditor().setLink(presetLinkId, presetLinkUrl, presetLinkTitle);
            setResult(true);
        }
        // A share id without a share type cannot reach this branch safely, since equals is called
        // on the type. Type "1" picks the first hashtag text and any other type picks the second.
        if (presetShareId != null) {
            //分享到
            getEditor().setShareId(presetShareId);
            getEditor().setShareType(presetShareType);
            getEditor().setShareId(presetShareId);
            getEditor().setShareType(presetShareType);
            if(presetShareType.equals("1")) {
                getEditor().setInput("#闲置交易#");
            }else{
                getEditor().setInput("#邻里互助#");
            }
            setResult(true);
        }
    }

    private void initTask() {
        // Callbacks set below take effect when the submit button drives this archon.
        _submitTask = new TaskArchon(this, 1, true);
        _submitTask.setWaitingEnabled(true);
        _submitTask.setSubmitButton(R.id.buttonNavigationSubmit);

        _submitTask.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {

            @Override
            public boolean onCheckInput() {
                return getEditor().checkInput();
            }
        });

        // Runs only after the create request has loaded. Any attached link is dropped from the
        // editor so it is not detected again, and App.refreshQuanZi = 1 flags other screens to
        // reload. Share types "1" and "2" also show a toast.
        _submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

            @Override
            public void OnLoaded(JsonEvent event) {
                getEditor().quitInput();
                if (getEditor().hasLinkUrl()) {
                    getEditor().removeLink();
                }
                setResult(RESULT_OK);
                App.refreshQuanZi = 1;
                if (presetShareType != null && (presetShareType.equals("1") || presetShareType.equals("2"))) {
                    ToastUtils.show("分享成功！");
                }
                finish();
            }
        });

        _submitTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                submitData();
            }
        });

        // The community list is reloaded for report posts, and when no user community id is stored
        // (an empty string).
        if (resetReport || "".equals(AppPreferences.loadUserCommunityID())) {
            getEditor().reloadCommunity();
        }
    }

    private void submitData() {
        // When a link is attached the image argument is an empty string, so link posts never carry
        // images.
        NeighborhoodPostCreateAsyncTask task = new NeighborhoodPostCreateAsyncTask(
                getEditor().getInput(),
                getEditor().hasLinkUrl() ? "" : getEditor().getImage(),
                getEditor().getCommunityId(), getEditor().getAts(),
                getEditor().getLinkId(), getEditor().getLinkUrl(),
                getEditor().getLinkTitle(),
                getEditor().getShareId(), getEditor().getShareType()
        );
        _submitTask.executeAsyncTask(task);
    }

    private void verifyExtras() {
        // Missing extras leave null strings, false for the report flag and 0 for the link id.
        presetTopic = getIntent().getStringExtra(EXTRA_PRESET_TOPIC);
        presetCommunityId = getIntent().getStringExtra(EXTRA_PRESET_COMMUNITY_ID);
        presetCommunityName = getIntent().getStringExtra(
                EXTRA_PRESET_COMMUNITY_NAME);
        resetReport = getIntent().getBooleanExtra(EXTRA_PRESET_REPORT, false);
        presetLinkId = getIntent().getIntExtra(EXTRA_PRESET_LINK_ID, 0);
        presetLinkUrl = getIntent().getStringExtra(EXTRA_PRESET_LINK_URL);
        presetLinkTitle = getIntent().getStringExtra(EXTRA_PRESET_LINK_TITLE);
        presetShareId = getIntent().getStringExtra(EXTRA_PRESET_SHARE_ID);
        presetShareType = getIntent().getStringExtra(EXTRA_PRESET_SHARE_TYPE);
    }

    private void immerTitle() {
        // API 19 makes the status bar translucent. On API 21 and above that flag is replaced by a
        // transparent bar colour drawn by the window, with content laid out behind it.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }
    }
}
