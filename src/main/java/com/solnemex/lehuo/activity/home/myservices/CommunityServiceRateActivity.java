/*
 * Collects three star ratings and a text remark for one community service reservation and submits
 * them. The reservation id comes from the launching intent. submitData reads the three rating
 * bars, truncates each to an int and hands them, with the text, to an async task run through a
 * TaskArchon. When that task reports a load, the activity returns RESULT_OK with the same id under
 * EXTRA_ID and closes; the reservations list uses this to mark that row as rated. The submit area
 * is hidden while the soft keyboard is up.
 */
package com.solnemex.lehuo.activity.home.myservices;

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
import com.solnemex.lehuo.asynctask.CommunityServiceRateAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.ultraideal.KeyboardLinearLayout;

public class CommunityServiceRateActivity extends NavigationActivity {

	/**
	 * One key serves two purposes: it carries the incoming reservation id and the id sent back in
	 * the result intent.
	 */
	public static final String EXTRA_ID = "EXTRA_ID";

	private KeyboardLinearLayout _layoutRoot;
	private EditText _textInput;
	private RatingBar _ratingSpeed;
	private RatingBar _ratingAttitude;
	private RatingBar _ratingResult;
	private RelativeLayout _layoutSubmit;

	private TaskArchon _submitTask;

	private long _id;

	/**
	 * verifyExtras runs before super.onCreate, so the id is read from getIntent before the layout
	 * exists. initTask comes after super.onCreate because it binds the submit button by view id.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		verifyExtras();
		super.onCreate(savedInstanceState,
				R.layout.activity_community_service_rate);
		initView();
		initTask();
	}

	private void initView() {

		setReturnMessage(getString(R.string.dialog_body_editor_exit));
		setReturnConfirm(true);

		_layoutRoot = (KeyboardLinearLayout) findViewById(R.id.layoutContent);
		// The sensing range is a quarter of the screen height in pixels; for example, a 1920 px
		// tall display gives 480.
		_layoutRoot
				.setSensingRange(ApplicationUtils
						.getDisplayMetrics(this).heightPixels / 4);
		KeyboardLinearLayout.OnKeyboardChangedListener listener = new KeyboardLinearLayout.OnKeyboardChangedListener() {
			public void onKeyboardChanged(boolean isSoftKeyboardPopped) {
				updateButtonVisible(!isSoftKeyboardPopped);
			}
		};
		_layoutRoot.setOnKeyboardChangedListener(listener);

		_ratingSpeed = (RatingBar) findViewById(R.id.ratingCommunityServiceRateSpeed);
		_ratingAttitude = (RatingBar) findViewById(R.id.ratingCommunityServiceRateAttitude);
		_ratingResult = (RatingBar) findViewById(R.id.ratingCommunityServiceRateResult);
		_textInput = (EditText) findViewById(R.id.textCommunityServiceRateInput);
		_layoutSubmit = (RelativeLayout) findViewById(R.id.layoutCommunityServiceRateSubmit);
	}

	private void updateButtonVisible(boolean isVisible) {
		// INVISIBLE keeps the submit area's space in the layout, so the fields above it do not
		// shift when the keyboard toggles it.
		_layoutSubmit.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	}

	private void initTask() {
		_submitTask = new TaskArchon(this, 1, true);
		_submitTask.setWaitingEnabled(true);
		_submitTask.setConfirmEnabled(true);
		_submitTask
				.setSubmitButton(R.id.buttonCommunityServiceRateSubmit);
		// The id is echoed back so CommunityServiceReservationsActivity.onActivityResult can
		// update the matching row without reloading the list.
		_submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent ev) {
				Intent intent = new Intent().putExtra(EXTRA_ID, _id);
				setResult(Activity.RESULT_OK, intent);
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
		// getRating returns a float and the int cast drops the fraction, so 3.5 stars is sent as
		// 3.
		_submitTask
				.executeAsyncTask(new CommunityServiceRateAsyncTask(_id,
						(int) _ratingSpeed.getRating(),
						(int) _ratingAttitude.getRating(),
						(int) _ratingResult.getRating(), _textInput.getText()
								.toString()));
	}

	@Override
	protected void onReturn() {

		closeInput();

		// Only a non-empty remark goes through the base return handling, which initView configured
		// with the exit-editor message and a confirmation. An empty remark leaves at once.
		if (_textInput.length() > 0)
			super.onReturn();
		else
			finish();
	}

	private void closeInput() {
		
		ApplicationUtils.closeInputWindow(_textInput);
	}

	private void verifyExtras() {

		// 从前一个intent获的数据
		Intent intent = getIntent();
		// A missing extra defaults to 0, and any id of 0 or below calls finish.
		_id = intent.getLongExtra(EXTRA_ID, 0);
		if (_id <= 0)
			finish();
	}

}
