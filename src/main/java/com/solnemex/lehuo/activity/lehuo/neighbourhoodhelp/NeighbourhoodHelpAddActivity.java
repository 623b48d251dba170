/*
 * Lets the user write a neighbourhood help request with a title, content and photos, and submit
 * it. The post button is tied to a TaskArchon whose input check requires a title and then content.
 * submitData builds NeighbourhoodHelpAddAsyncTask from the two fields and the image list, and on
 * success the screen sets RESULT_OK and closes. Photos from the album or camera return through
 * onActivityResult under this class's request codes and go to ImageUploadArchon. Leaving through
 * the back button closes the keyboard and asks the base class to confirm only when some text was
 * typed.
 */
package com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.archon.ImageUploadArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.lehuo.neighbourhoodhelp.NeighbourhoodHelpAddAsyncTask;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.ultraideal.KeyboardLinearLayout;

public class NeighbourhoodHelpAddActivity extends NavigationActivity {

    /**
     * Both codes are compared with requestCode in onActivityResult, and each case also requires a
     * result of RESULT_OK.
     */
    public static final int RESULT_ALBUM = 2001;
    public static final int RESULT_CAPTURE = 2002;
    /**
     * Computed once, when the class loads, from the application context: twice the report margin
     * in pixels, so a 12 px margin gives 24. The value goes to ImageUploadArchon.initSize.
     */
    private static final int GRID_OFFSET =
            App.getContext().getResources().getDimensionPixelSize(R.dimen.community_property_report_margin) * 2;

    private ImageUploadArchon _imageArchon;
    private KeyboardLinearLayout _layoutRoot;

    private TaskArchon _submitTask;

    EditText title_et,content_et;
    ImageButton im_titlebar_left;
    TextView button_post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immerTitle();
        super.onCreate(savedInstanceState, R.layout.activity_neighbourhood_help_add);

        initView();
        initTask();

        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReturn();
            }
        });

    }

    private void initView() {
        // These feed the base class's return handling, which onReturn uses only when some text has
        // been entered.
        setReturnMessage(getString(R.string.dialog_body_editor_exit));
        setReturnConfirm(true);

        _layoutRoot = (KeyboardLinearLayout) findViewById(R.id.layoutContent);

        title_et = (EditText) findViewById(R.id.title_et);
        content_et = (EditText) findViewById(R.id.content_et);
        button_post = (TextView) findViewById(R.id.button_post);

        // The keyboard is opened for the title field when the screen starts.
        ApplicationUtils.openInputWindowDelay(title_et);


        initImage();
    }

    private void initImage() {
        _imageArchon = new ImageUploadArchon(this, R.id.gridCommunityPropertyReportPhoto);
        _imageArchon.setOnImageMountListener(new ImageUploadArchon.OnImageMountListener() {
            @Override
            public void onMounted(int maxImage, int maxResize) {
                _imageArchon.resize();
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(error);
            }

            @Override
            public void beforeClick(View v) {
                // Hides the keyboard before the image grid acts on a click.
                closeInput();
            }
        });
        _imageArchon.initSize(GRID_OFFSET);
    }

    private void initTask() {
        _submitTask = new TaskArchon(this, 1, true);
        _submitTask.setWaitingEnabled(true);
        _submitTask.setConfirmEnabled(true);
        // Ties the post button to this task; the input check registered next decides whether a
        // submit goes ahead.
        _submitTask.setSubmitButton(R.id.button_post);
        _submitTask.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
            @Override
            public boolean onCheckInput() {
                return checkInput();
            }
        });
        _submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                // RESULT_OK tells the screen that opened this one that a post was added.
                setResult(RESULT_OK);
                finish();
            }
        });
        _submitTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // A confirm submits the current field values and images again.
                submitData();
            }
        });
    }

    private void submitData() {
        _submitTask.executeAsyncTask(new NeighbourhoodHelpAddAsyncTask(
                title_et.getText().toString(),
                content_et.getText().toString(),
                _imageArchon.getImagesByList()));
    }

    /**
     * Checks the title before the content and shakes only the first empty field, so if both are
     * empty only the title shakes. Only length is tested, so a field of spaces passes.
     */
    private boolean checkInput() {
        boolean isCorrect = false;
        if (title_et.length() == 0) {
            GakkiAnimations.startShake(title_et);
        } else if (content_et.length() == 0) {
            GakkiAnimations.startShake(content_et);
        } else {
            isCorrect = true;
        }
        return isCorrect;
    }

    @Override
    protected void onReturn() {
        closeInput();
        // With both fields empty the screen finishes without the confirmation message set in
        // initView.
        if (title_et.length() > 0 || content_et.length() > 0) {
            super.onReturn();
        } else {
            finish();
        }
    }

    private void closeInput() {
        // The title field is passed whichever field currently has focus.
        ApplicationUtils.closeInputWindow(title_et);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called; any exception while handling the photo is printed
        // and nothing else is done.
        try {
            if (requestCode == RESULT_ALBUM && resultCode == RESULT_OK) {
                Uri originalUri = data.getData();
                // An album result without a Uri is ignored.
                if (originalUri != null) _imageArchon.selectAlbum(originalUri);
            } else if (requestCode == RESULT_CAPTURE && resultCode == RESULT_OK) {
                // The camera result's intent is not read; capture takes no argument.
                _imageArchon.capture();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Translucent status bar on API 19 and 20; from API 21, content is drawn behind a transparent
     * status bar.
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
