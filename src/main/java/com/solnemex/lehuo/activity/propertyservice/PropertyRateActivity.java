/*
 * Lets the user rate a property service item, given by a positive EXTRA_ID extra, on speed,
 * attitude and result, with optional text. Submitting goes through a TaskArchon that shows a
 * confirm step and runs PropertyRateAsyncTask. On success it returns RESULT_OK with the same id to
 * the caller. A KeyboardLinearLayout hides the submit bar while the soft keyboard is open. Leaving
 * asks for confirmation only when text has been typed.
 */
package com.solnemex.lehuo.activity.propertyservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.propertyservice.PropertyRateAsyncTask;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.ultraideal.KeyboardLinearLayout;

public class PropertyRateActivity extends NavigationActivity {

    public static final String EXTRA_ID = "EXTRA_ID";

    private KeyboardLinearLayout _layoutRoot;
    private RelativeLayout _layoutSubmit;

    private RatingBar _ratingSpeed;
    private RatingBar _ratingAttitude;
    private RatingBar _ratingResult;
    private EditText _textInput;

    private long _id;
    private TaskArchon _submitTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        verifyExtras();
        super.onCreate(savedInstanceState, R.layout.activity_property_rate);
        initView();
        initTask();
    }

    private void initView() {
        setReturnMessage(getString(R.string.dialog_body_editor_exit));
        setReturnConfirm(true);

        _layoutRoot = (KeyboardLinearLayout) findViewById(R.id.layoutContent);
        // The sensing range is a quarter of the display height, e.g. 480 px on a 1920 px tall
        // screen.
        _layoutRoot.setSensingRange(ApplicationUtils.getDisplayMetrics(this).heightPixels / 4);
        _layoutRoot.setOnKeyboardChangedListener(new KeyboardLinearLayout.OnKeyboardChangedListener() {
            @Override
            public void onKeyboardChanged(boolean visible) {
                // The submit bar does the opposite of the keyboard: it is hidden while the
                // keyboard is open and shown again when it closes.
                updateButtonVisible(!visible);
            }
        });

        _ratingSpeed = (RatingBar) findViewById(R.id.ratingCommunityPropertyRateSpeed);
        _ratingAttitude = (RatingBar) findViewById(R.id.ratingCommunityPropertyRateAttitude);
        _ratingResult = (RatingBar) findViewById(R.id.ratingCommunityPropertyRateResult);
        _textInput = (EditText) findViewById(R.id.textCommunityPropertyRateInput);
        _layoutSubmit = (RelativeLayout) findViewById(R.id.layoutCommunityPropertyRateSubmit);
    }

    private void updateButtonVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the content does not
        // shift when it toggles.
        _layoutSubmit.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void initTask() {
        _submitTask = new TaskArchon(this, 1, true);
        _submitTask.setWaitingEnabled(true);
        _submitTask.setConfirmEnabled(true);
        _submitTask.setSubmitButton(R.id.buttonCommunityPropertyRateSubmit);
        _submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                // The caller gets the rated id back in EXTRA_ID, so it can tell which item was
                // rated.
                setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_ID, _id));
                finish();
            }
        });
        _submitTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                submitData();
            }
        });
    }

    private void submitData() {
        // Ratings are float star values cast to int, which drops any fraction, e.g. 3.5 stars is
        // sent as 3.
        _submitTask.executeAsyncTask(new PropertyRateAsyncTask(_id, (int)_ratingSpeed.getRating(),
                (int)_ratingAttitude.getRating(), (int)_ratingResult.getRating(), _textInput.getText()
                .toString()));
    }

    @Override
    protected void onReturn() {
        closeInput();

        // 如果有内容，需确认
        if (_textInput.length() > 0) {
            // Only the text decides this: with empty text the screen closes without asking, even
            // if stars were set.
            super.onReturn();
        } else {
            finish();
        }
    }

    private void closeInput() {
        ApplicationUtils.closeInputWindow(_textInput);
    }

    private void verifyExtras() {
        _id = getIntent().getLongExtra(EXTRA_ID, 0);
        // getLongExtra falls back to 0 when the extra is absent, so a missing id and any id of 0
        // or below both lead to finish.
        if (_id <= 0) {
            finish();
        }
    }
}
