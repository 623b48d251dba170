/*
 * Collects a property fault report made of a description, phone, contact name, address and photos.
 * The phone and name fields are prefilled from the logged-in user. Photos come from album or
 * camera results handed to an ImageUploadArchon, which also manages the photo grid. Submitting
 * runs checkInput, a confirm step and PropertyReportAsyncTask through a TaskArchon. On success the
 * description and images are kept in the static reportModel, which other screens read through
 * getReportInstance until disposeReportInstance releases it.
 */
package com.solnemex.lehuo.activity.propertyservice;

import android.app.Activity;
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
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.ImageUploadArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.propertyservice.PropertyReportAsyncTask;
import com.solnemex.lehuo.model.propertyservice.PropertyReportModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.ultraideal.KeyboardLinearLayout;

public class PropertyReportReportActivity extends NavigationActivity {

    /**
     * Request codes for the album and camera screens; onActivityResult acts only when one of them
     * comes back with RESULT_OK.
     */
    public static final int RESULT_ALBUM = 2001;
    public static final int RESULT_CAPTURE = 2002;

    /**
     * Computed once when the class loads, through the application context: twice the report
     * margin, e.g. a 16 px margin gives 32, later passed to the image grid's initSize.
     */
    private static final int GRID_OFFSET = App.getContext().getResources()
            .getDimensionPixelSize(R.dimen.community_property_report_margin) * 2;

    /**
     * Static so it outlives this activity: it is filled on success just before finish and stays
     * until disposeReportInstance clears it.
     */
    private static PropertyReportModel reportModel;

    private KeyboardLinearLayout layoutRoot;
    private RelativeLayout layoutSubmit;

    private EditText textQuestion;
    private EditText textPhone, address_et;
    private EditText textContact;

    private ImageUploadArchon imageArchon;

    private TaskArchon submitTask;
    ImageButton im_titlebar_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are applied before super.onCreate receives the layout.
        immerTitle();
        super.onCreate(savedInstanceState, R.layout.activity_property_report);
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

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            if ((requestCode == RESULT_ALBUM) && (resultCode == Activity.RESULT_OK)) {

                // The album result carries the picked image as the intent's data Uri, and a null
                // Uri is ignored; for a capture result no intent data is read and the archon
                // handles the shot itself.
                Uri originalUri = data.getData();
                if (originalUri != null)
                    imageArchon.selectAlbum(originalUri);
            } else if ((requestCode == RESULT_CAPTURE) && (resultCode == Activity.RESULT_OK)) {
                imageArchon.capture();
            }
        } catch (Exception e) {
        }
    }

    private void initView() {
        setReturnMessage(getString(R.string.dialog_body_editor_exit));
        setReturnConfirm(true);

        layoutRoot = (KeyboardLinearLayout) findViewById(R.id.layoutContent);
        // A quarter of the display height is the sensing range, e.g. 600 px on a 2400 px tall
        // screen.
        layoutRoot.setSensingRange(ApplicationUtils.getDisplayMetrics(this).heightPixels / 4);
        layoutRoot.setOnKeyboardChangedListener(new KeyboardLinearLayout.OnKeyboardChangedListener() {
            @Override
            public void onKeyboardChanged(boolean visible) {
                updateButtonVisible(!visible);
            }
        });
        textQuestion = (EditText) findViewById(R.id.textCommunityPropertyReportQuestion);

        address_et = (EditText) findViewById(R.id.address_et);

        textPhone = (EditText) findViewById(R.id.textCommunityPropertyReportPhone);
        // getCurrent() is used directly here, so this screen expects a logged-in user.
        textPhone.setText(AppUser.getCurrent().getPhone());
        textContact = (EditText) findViewById(R.id.textCommunityPropertyReportContact);
        textContact.setText(AppUser.getCurrent().getRealName());
        textQuestion.requestFocus();

        layoutSubmit = (RelativeLayout) findViewById(R.id.layoutCommunityPropertyReportSubmit);
        initImage();
        // With focus on the description and the keyboard opened after a delay, the form starts
        // ready for typing.
        ApplicationUtils.openInputWindowDelay(textQuestion);
    }

    private void initImage() {
        imageArchon = new ImageUploadArchon(this, R.id.gridCommunityPropertyReportPhoto);
        imageArchon.setOnImageMountListener(new ImageUploadArchon.OnImageMountListener() {
            @Override
            public void onMounted(int count, int total) {
                // The grid is resized each time a photo is mounted, so it follows the new image
                // count.
                imageArchon.resize();
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
            }

            @Override
            public void beforeClick(View view) {
                // The keyboard is closed before any photo click is handled.
                closeInput();
            }
        });
        imageArchon.initSize(GRID_OFFSET);
    }

    private void updateButtonVisible(boolean visible) {
        layoutSubmit.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void initTask() {
        submitTask = new TaskArchon(this, 1, true);
        submitTask.setWaitingEnabled(true);
        submitTask.setConfirmEnabled(true);
        submitTask.setSubmitButton(R.id.buttonCommunityPropertyReportSubmit);
        submitTask.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
            @Override
            public boolean onCheckInput() {
                // Returning false stops the submit, so nothing is sent until all four text fields
                // are non-empty.
                if (checkInput()) {
                    return true;
                }
                return false;
            }
        });

        submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                // The model is filled before finish, so the description and images remain
                // available after this activity closes.
                setReportInstance();
                ToastUtils.show("反馈内容已提交!");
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

    private void submitData() {
        // Arguments go in this order: description, phone, contact, address, then the image list.
        submitTask.executeAsyncTask(new PropertyReportAsyncTask(textQuestion.getText().toString(), textPhone.getText()
                .toString(), textContact.getText().toString(), address_et.getText().toString(), imageArchon
                .getImagesByList()));
    }

    private void setReportInstance() {
        reportModel = new PropertyReportModel();
        reportModel.setDescription(textQuestion.getText().toString());
        // 使用文件上传
        reportModel.setUploads(imageArchon.getImages());
    }

    private boolean checkInput() {
        // Fields are checked in order and only the first empty one shakes, e.g. with phone and
        // address both empty only the phone shakes; length counts characters, so spaces alone
        // pass.
        if (textQuestion.length() == 0) {
            GakkiAnimations.startShake(textQuestion);
            return false;
        }
        if (textPhone.length() == 0) {
            GakkiAnimations.startShake(textPhone);
            return false;
        }
        if (textContact.length() == 0) {
            GakkiAnimations.startShake(textContact);
            return false;
        }
        if (address_et.length() == 0) {
            GakkiAnimations.startShake(address_et);
            return false;
        }
        return true;
    }

    @Override
    protected void onReturn() {
        closeInput();

        // 如果有内容，需确认
        if (textQuestion.length() > 0) {
            // Only the description decides: if it is empty, return closes without asking even when
            // other fields or photos are filled.
            super.onReturn();
        } else {
            finish();
        }
    }

    public static PropertyReportModel getReportInstance() {
        return reportModel;
    }

    public static void disposeReportInstance() {
        // The null check makes a second call, or a call before any report was stored, do nothing.
        if (reportModel != null) {
            reportModel.dispose();
            reportModel = null;
        }
    }

    private void closeInput() {
        ApplicationUtils.closeInputWindow(textQuestion);
    }

    private void immerTitle() {
        // On KitKat the status bar becomes translucent; on Lollipop and later that flag is
        // replaced by a fully transparent bar drawn by the window, with the layout extending
        // beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag has to be cleared for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
