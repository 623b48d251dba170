/*
 * Edits push notification preferences. Each checkbox starts from its AppPush value, and clicking
 * its row flips the box and writes the new value straight back to AppPush. The quiet-hours toggle
 * also shows or hides the start and end time rows. Both times are edited in one shared TimeDialog
 * built by initDialog; showTime sets the dialog's time and replaces its confirm handler on each
 * call, so that handler saves either the start or the end time.
 */
package com.solnemex.lehuo.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.application.AppPush;
import com.solnemex.lehuo.dialog.TimeDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.utils.FormatUtils;

public class SettingPushActivity extends NavigationActivity {

	private RelativeLayout _layoutEnable;
	private CheckBox _checkEnable;
	private RelativeLayout _layoutTime;
	private CheckBox _checkTime;
	private LinearLayout _layoutTimeSet;
	private RelativeLayout _layoutTimeStart;
	private TextView _textTimeStart;
	private RelativeLayout _layoutTimeEnd;
	private TextView _textTimeEnd;
	private RelativeLayout _layoutRing;
	private CheckBox _checkRing;
	private RelativeLayout _layoutVibrate;
	private CheckBox _checkVibrate;

	/**
	 * One dialog serves both start and end; its cancel handler is set once, while showTime
	 * replaces the confirm handler on every call.
	 */
	private TimeDialog _timeDialog;
	ImageButton im_titlebar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_setting_push);
        initView();
        initDialog();

		//返回按钮 点击事件的监听
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SettingPushActivity.this.finish();
			}
		});
	}

	private void initView() {
		// 接收推送
		_layoutEnable = (RelativeLayout) findViewById(R.id.layoutSettingPushEnable);
		_layoutEnable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping the box first and then saving isChecked keeps the checkbox and AppPush
				// in step; the same pattern is used for quiet hours, ring and vibrate.
				_checkEnable.setChecked(!_checkEnable.isChecked());
				AppPush.setReceiveEnable(_checkEnable.isChecked());
			}
		});
		_checkEnable = (CheckBox) findViewById(R.id.checkSettingPushEnable);
		_checkEnable.setChecked(AppPush.isReceiveEnable());
		// 免打扰时段
		_layoutTime = (RelativeLayout) findViewById(R.id.layoutSettingPushTime);
		_layoutTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_checkTime.setChecked(!_checkTime.isChecked());
				AppPush.setNotDisturbEnable(_checkTime.isChecked());
				// Visibility is recomputed from the value just written to AppPush.
				refreshTimeSetVisible();
			}
		});
		_checkTime = (CheckBox) findViewById(R.id.checkSettingPushTime);
		_checkTime.setChecked(AppPush.isNotDisturbEnable());
		_layoutTimeSet = (LinearLayout) findViewById(R.id.layoutSettingPushTimeSet);
		_layoutTimeStart = (RelativeLayout) findViewById(R.id.layoutSettingPushTimeStart);
		_layoutTimeStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens at the stored start time read from AppPush.
				showTime(true, AppPush.getNotDisturbTimeStart());
			}
		});
		_textTimeStart = (TextView) findViewById(R.id.textSettingPushTimeStart);
		// Times are stored as ints and formatted for display by FormatUtils; after an edit the
		// dialog's own string is shown instead.
		_textTimeStart.setText(FormatUtils.convertTimeToString(AppPush.getNotDisturbTimeStart()));
		_layoutTimeEnd = (RelativeLayout) findViewById(R.id.layoutSettingPushTimeEnd);
		_layoutTimeEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTime(false, AppPush.getNotDisturbTimeEnd());
			}
		});
		_textTimeEnd = (TextView) findViewById(R.id.textSettingPushTimeEnd);
		_textTimeEnd.setText(FormatUtils.convertTimeToString(AppPush.getNotDisturbTimeEnd()));
		// 声音
		_layoutRing = (RelativeLayout) findViewById(R.id.layoutSettingPushRing);
		_layoutRing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_checkRing.setChecked(!_checkRing.isChecked());
				AppPush.setRingEnable(_checkRing.isChecked());
			}
		});
		_checkRing = (CheckBox) findViewById(R.id.checkSettingPushRing);
		_checkRing.setChecked(AppPush.isRingEnable());
		// 震动
		_layoutVibrate = (RelativeLayout) findViewById(R.id.layoutSettingPushVibrate);
		_layoutVibrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_checkVibrate.setChecked(!_checkVibrate.isChecked());
				AppPush.setVibrateEnable(_checkVibrate.isChecked());
			}
		});
		_checkVibrate = (CheckBox) findViewById(R.id.checkSettingPushVibrate);
		_checkVibrate.setChecked(AppPush.isVibrateEnable());

		// The time rows start shown or hidden to match the stored quiet-hours setting.
		refreshTimeSetVisible();
	}

	/**
	 * 免扰时间设置界面
	 */
	private void refreshTimeSetVisible() {
		_layoutTimeSet.setVisibility(AppPush.isNotDisturbEnable() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置免扰时间
	 * 
	 * @param isStart
	 *            是否为开始时间
	 * @param time
	 *            当前设置的时间
	 */
	private void showTime(final boolean isStart, int time) {
		BaseDialog.prepare(_timeDialog);
		_timeDialog.setTime(time);
		// The handler captures isStart, so whichever row opened the dialog last decides which time
		// is saved.
		_timeDialog.setConfirmButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isStart) {
					// The time is saved to AppPush before the label is updated; start and end are
					// each saved on their own, without comparing one to the other.
					AppPush.setNotDisturbTimeStart(_timeDialog.getTime());
					_textTimeStart.setText(_timeDialog.getTimeByString());
				} else {
					AppPush.setNotDisturbTimeEnd(_timeDialog.getTime());
					_textTimeEnd.setText(_timeDialog.getTimeByString());
				}
				_timeDialog.dismiss();
			}
		});
		_timeDialog.show();
	}

	/**
	 * 初始化dialog
	 */
	private void initDialog() {
		_timeDialog = new TimeDialog(this);
		_timeDialog.setCancelButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel writes nothing, so the stored time and its label stay as they were.
				_timeDialog.dismiss();
			}
		});
	}
}
