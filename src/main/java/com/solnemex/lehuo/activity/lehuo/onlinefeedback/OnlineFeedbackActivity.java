/*
 * Collects an online feedback request (subject, content, requester name, ID number and attached
 * photos) and sends it through TaskArchon. onCreate sets up the window, then the form and image
 * grid, then the submit task. checkInput gates submission; submitData builds
 * OnlineFeedbackAsyncTask from the current field text and imageArchon's image list; a completed
 * load shows a toast and closes the screen. Album and camera results return through
 * onActivityResult into the same imageArchon, and closeInput hides the soft keyboard for all four
 * fields before the title bar or a completed submission closes the screen.
 */
package com.solnemex.lehuo.activity.lehuo.onlinefeedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.ImageUploadArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.lehuo.onlinefeedback.OnlineFeedbackAsyncTask;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;

/*
 * 在线反馈
 */
public class OnlineFeedbackActivity extends Activity {

    /**
     * Request codes matched against requestCode in onActivityResult; an album or camera intent
     * started for a result must use these values to reach imageArchon.
     */
    public static final int RESULT_ALBUM = 2001;
    public static final int RESULT_CAPTURE = 2002;

    /**
     * Twice the report margin in pixels, read once when the class is loaded, so App.getContext()
     * must already return a context by then; initImage passes it to imageArchon.initSize.
     */
    private static final int GRID_OFFSET = App.getContext()
            .getResources().getDimensionPixelSize(
                    R.dimen.community_property_report_margin) * 2;


    /**
     * Holds the photo grid: it takes album and camera results and supplies the image list sent
     * with the feedback.
     */
    private ImageUploadArchon imageArchon;

    /**
     * Runs the submission: input check, confirmation, waiting state and the load callback.
     */
    private TaskArchon submitTask;

    EditText zhuti_et;
    EditText content_et;
    EditText suqiuren_et;
    EditText idencode_et;
    Button submit_btn;
    ImageButton im_titlebar_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView so they are in place
        // before any content is attached.
        immerTitle();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_feedback);

        initView();
        // initTask follows initView because checkInput and submitData read the fields found there.
        initTask();
    }

    private void initView() {

        {
            im_titlebar_left=(ImageButton)findViewById(R.id.im_titlebar_left);
            im_titlebar_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    closeInput();
                    finish();
                }
            });

        }

        zhuti_et=(EditText)findViewById(R.id.zhuti_et);
        content_et=(EditText)findViewById(R.id.content_et);
        suqiuren_et=(EditText)findViewById(R.id.suqiuren_et);
        idencode_et=(EditText)findViewById(R.id.idencode_et);
        submit_btn=(Button)findViewById(R.id.submit_btn);

        // Name and ID number are prefilled from the current user but stay editable; whatever they
        // hold at submit time is what gets sent.
        suqiuren_et.setText(AppUser.getCurrent().getRealName());
        idencode_et.setText(AppUser.getCurrent().getIdCard());

        initImage();

    }

    private void initImage() {
        // The grid is resized after each image mount, mount errors become toasts, and the keyboard
        // is hidden before a grid click is handled.
        imageArchon = new ImageUploadArchon(this,
                R.id.gridCommunityPropertyReportPhoto);
        imageArchon
                .setOnImageMountListener(new ImageUploadArchon.OnImageMountListener() {
                    @Override
                    public void onMounted(int max, int count) {
                        imageArchon.resize();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    public void beforeClick(View v) {
                        closeInput();
                    }
                });
        imageArchon.initSize(GRID_OFFSET);
    }

    private void initTask() {
        // submit_btn is handed to TaskArchon by id instead of getting a click listener here; the
        // three listeners below link it to checkInput, submitData and the finishing path.
        submitTask = new TaskArchon(this, 1, true);
        submitTask.setWaitingEnabled(true);
        submitTask.setConfirmEnabled(true);
        submitTask.setSubmitButton(R.id.submit_btn);
        submitTask
                .setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
                    @Override
                    public boolean onCheckInput() {
                        return checkInput();
                    }
                });
        submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                // The JsonEvent is not inspected: any load reaching this callback shows the
                // submitted message and closes the screen.
                Toast.makeText(OnlineFeedbackActivity.this, "您的请求已提交,请等待处理结果。", Toast.LENGTH_SHORT).show();

                closeInput();
                finish();
            }
        });
        submitTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                submitData();
            }
        });

    }

    /**
     * Takes a snapshot of the four fields' text and the current image list at confirm time.
     */
    private void submitData() {
        OnlineFeedbackAsyncTask task = new OnlineFeedbackAsyncTask(
                zhuti_et.getText().toString(), content_et.getText().toString(),
                suqiuren_et.getText().toString(), idencode_et.getText().toString(),imageArchon.getImagesByList());
        submitTask.executeAsyncTask(task);
    }

    /**
     * Fields are checked in a fixed order and only the first empty one is shaken; for example, a
     * filled subject with an empty content shakes content_et and returns false without checking
     * the last two. length() counts raw characters, so a field holding only spaces passes.
     */
    private boolean checkInput() {
        boolean result = false;
        if (zhuti_et.length() == 0) {
            GakkiAnimations.startShake(zhuti_et);
        } else if (content_et.length() == 0) {
            GakkiAnimations.startShake(content_et);
        } else if (suqiuren_et.length() == 0) {
            GakkiAnimations.startShake(suqiuren_et);
        } else if (idencode_et.length() == 0) {
            GakkiAnimations.startShake(idencode_et);
        } else {
            result = true;
        }

        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Every exception is caught, for example a null data intent on the album path. It is
        // logged and the user is told the photo was not added.
        try {
            // Album path: only a RESULT_OK with a non-null URI reaches imageArchon; a cancelled
            // pick leaves the grid unchanged.
            if (requestCode == RESULT_ALBUM) {
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        imageArchon.selectAlbum(selectedImage);
                    }
                }
            } else if (requestCode == RESULT_CAPTURE) {
                if (resultCode == RESULT_OK) {
                    // Camera path reads nothing from the result intent; it only tells imageArchon
                    // the capture finished.
                    imageArchon.capture();
                }
            }
        } catch (Exception ex) {
            Log.e("OnlineFeedbackActivity", "image result handling failed", ex);
            ToastUtils.show("图片处理失败，请重试");
        }
    }

    @Override
    protected void onDestroy() {
        this.closeInput();
        super.onDestroy();
    }

    private void closeInput() {
        ApplicationUtils.closeInputWindow(zhuti_et);
        ApplicationUtils.closeInputWindow(content_et);
        ApplicationUtils.closeInputWindow(suqiuren_et);
        ApplicationUtils.closeInputWindow(idencode_et);
    }

    private void immerTitle() {

        // On API 19 and 20 the status bar is only made translucent; from 21 that flag is cleared
        // again and the window draws a transparent bar with the content laid out beneath it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 5.0之后
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            //去除半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //然后让内容布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //将状态栏设置成透明色
            window.setStatusBarColor(0);
        }
    }
}
