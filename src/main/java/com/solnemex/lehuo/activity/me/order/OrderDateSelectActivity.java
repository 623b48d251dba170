/*
 * Lets the user choose between an as-soon-as-possible option and a specific date and time, then
 * hands the choice back to the calling activity. The previous date and time come in as intent
 * extras. initView fills in defaults, restores any previous choice and checks one of the two radio
 * buttons. initListener keeps the radio buttons mutually exclusive and shows or hides the
 * date/time row. The date and time dialogs only update their field when the combined value is not
 * earlier than now. Submit returns result code 4 with the combined string, plus the date and time
 * separately.
 */
package com.solnemex.lehuo.activity.me.order;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.dialog.DateDialog;
import com.solnemex.lehuo.dialog.ReservationTimeDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.utils.ToastUtils;

import java.util.Calendar;

public class OrderDateSelectActivity extends BaseNewActivity {

	/**
	 * Loaded once, when the class is first used, from the application context. The first morning
	 * entry is the default time, and both arrays are passed to the time dialog.
	 */
	private static String[] ARRAY_TIME_AM = App.getContext().getResources()
			.getStringArray(R.array.community_service_reservation_time_am);

	private static String[] ARRAY_TIME_PM = App.getContext().getResources()
			.getStringArray(R.array.community_service_reservation_time_pm);

	private DateDialog _dateDialog;
	private ReservationTimeDialog _timeDialog;

	private TextView _textDate;
	private TextView _textTime;

	ImageButton im_titlebar_left;

	RelativeLayout jinkuai_ll;
	RadioButton jinkuai_rb;
	TextView jinkuai_tv;
	RelativeLayout selectdate_ll;
	RadioButton selectdate_rb;
	TextView selectdate_tv;
	LinearLayout dateandtime_ll;

	Button submit_btn;

	/**
	 * Holds "date time" in specific-date mode, or an empty string in the as-soon-as-possible mode.
	 */
	private String result = "";

	/**
	 * These two fields take the "dateresult_date" and "dateresult_time" extras. They are null when
	 * the launching intent lacks those extras.
	 */
	private String _sendtime_date = "";
	private String _sendtime_time = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the extras before super.onCreate, because initView relies on _sendtime_date and
		// _sendtime_time already being set when it runs.
		getExtra();
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setView() {
		return R.layout.business_dateselect;
	}

	@Override
	public void initView() {
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		jinkuai_ll = (RelativeLayout) findViewById(R.id.jinkuai_ll);
		jinkuai_tv = (TextView) findViewById(R.id.jinkuai_tv);

		// For hy values "04" and "05" the as-soon-as-possible label gets different wording. Every
		// other value keeps the layout's text.
		if ("04".equals(App.hy) || "05".equals(App.hy)) {
			jinkuai_tv.setText("尽快上门");
		}

		jinkuai_rb = (RadioButton) findViewById(R.id.jinkuai_rb);
		selectdate_ll = (RelativeLayout) findViewById(R.id.selectdate_ll);
		selectdate_tv = (TextView) findViewById(R.id.selectdate_tv);
		selectdate_rb = (RadioButton) findViewById(R.id.selectdate_rb);
		dateandtime_ll = (LinearLayout) findViewById(R.id.dateandtime_ll);
		submit_btn = (Button) findViewById(R.id.submit_btn);

		// init date
		_textDate = (TextView) findViewById(R.id.textCommunityServiceReservationDate);
		// init time
		_textTime = (TextView) findViewById(R.id.textCommunityServiceReservationTime);
		// The default date is tomorrow: the calendar moves forward one day and only the date part,
		// index 0 of the formatted array, is shown.
		Calendar calender = Calendar.getInstance();
		calender.add(Calendar.DATE, 1);
		String[] dateTime = FormatUtils.getDateTimeFromCalendar(calender);
		_textDate.setText(dateTime[0]);
		_textTime.setText(ARRAY_TIME_AM[0]);
		// Must run after _textDate and _textTime are bound, because the dialog callbacks read and
		// write those fields.
		initDialog();

		// A date passed in from a previous selection overrides tomorrow's date and the first
		// morning slot. The time is restored alongside it.
		if (!"".equals(_sendtime_date) && _sendtime_date != null) {
			selectdate_rb.setChecked(true);
			_textDate.setText(_sendtime_date);
			_textTime.setText(_sendtime_time);
		}

		// Only a non-empty incoming date starts in specific-date mode. A null or empty date starts
		// in the as-soon-as-possible mode, with the date/time row hidden.
		if (_sendtime_date != null && !_sendtime_date.equals("")) {
			selectdate_rb.setChecked(true);
		} else {
			jinkuai_rb.setChecked(true);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {

		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The two listeners mirror each other. CompoundButton only notifies on a real change, so
		// setting the partner fires that listener once and then stops. For example, checking
		// selectdate_rb unchecks jinkuai_rb, whose listener re-checks selectdate_rb (no change, so
		// no further callback). Black marks the active label, grey (163,163,166) the inactive one.
		jinkuai_rb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							jinkuai_rb.setChecked(true);
							selectdate_rb.setChecked(false);

							jinkuai_tv.setTextColor(Color.rgb(0, 0, 0));
							selectdate_tv.setTextColor(Color.rgb(163, 163, 166));

							dateandtime_ll.setVisibility(View.GONE);
						} else {
							jinkuai_rb.setChecked(false);
							selectdate_rb.setChecked(true);

							jinkuai_tv.setTextColor(Color.rgb(163, 163, 166));
							selectdate_tv.setTextColor(Color.rgb(0, 0, 0));

							dateandtime_ll.setVisibility(View.VISIBLE);
						}
					}
				});

		selectdate_rb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							jinkuai_rb.setChecked(false);
							selectdate_rb.setChecked(true);

							jinkuai_tv.setTextColor(Color.rgb(163, 163, 166));
							selectdate_tv.setTextColor(Color.rgb(0, 0, 0));

							dateandtime_ll.setVisibility(View.VISIBLE);
						} else {
							jinkuai_rb.setChecked(true);
							selectdate_rb.setChecked(false);

							jinkuai_tv.setTextColor(Color.rgb(0, 0, 0));
							selectdate_tv.setTextColor(Color.rgb(163, 163, 166));

							dateandtime_ll.setVisibility(View.GONE);
						}
					}
				});

		// Tapping either whole row only checks its radio button. The checked-change listeners
		// above do the label colours and row visibility.
		jinkuai_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jinkuai_rb.setChecked(true);
			}
		});

		selectdate_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectdate_rb.setChecked(true);
			}
		});

		_textDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDate();
			}
		});

		_textTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTime();
			}
		});

		submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (jinkuai_rb.isChecked()) {
					result = "";
				} else {
					// In specific-date mode the result joins the shown date and time with a single
					// space.
					result = _textDate.getText().toString() + " "
							+ _textTime.getText().toString();
				}

				// Uses the launching intent as the result. The separate date and time extras are
				// sent in both modes.
				setResult(
						4,
						getIntent()
								.putExtra("dateresult", result)
								.putExtra("dateresult_date",
										_textDate.getText().toString())
								.putExtra("dateresult_time",
										_textTime.getText().toString()));
				finish();
			}
		});
	}

	/**
	 * Parses the combined string with FormatUtils and compares it with the current moment in
	 * milliseconds. A time strictly earlier than now shows a toast and returns false, so a time
	 * equal to now passes.
	 */
	private boolean checkDateTime(String date) {
		// 检查是否晚于当前时间
		Calendar target = FormatUtils.convertStringToDate(date, true);
		Calendar current = Calendar.getInstance();
		if (target.getTimeInMillis() < current.getTimeInMillis()) {
			ToastUtils.show(this.getString(R.string.community_service_reservation_error));
			return false;
		}

		return true;
	}

	private String concatDateTime(String date, String time) {
		// Appends ":00" seconds, so date D with time "10:30" becomes "D 10:30:00" before it is
		// checked.
		return String.format("%1$s %2$s:00", date, time);
	}

	private void showDate() {
		BaseDialog.prepare(_dateDialog);
		// Starts the dialog at the date currently shown, so reopening it keeps the last accepted
		// date.
		_dateDialog.setDate(_textDate.getText().toString());
		_dateDialog.show();
	}

	private void showTime() {
		BaseDialog.prepare(_timeDialog);
		_timeDialog.show();
	}

	private void initDialog() {
		_dateDialog = new DateDialog(this);
		// bind confirm
		_dateDialog.setConfirmButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// check data time
				if (checkDateTime(concatDateTime(
						_dateDialog.getDateByString(),
						_textTime.getText().toString()))) {
					_textDate.setText(_dateDialog.getDateByString());
				}
				_dateDialog.dismiss();

			}
		});
		// bind cancel
		_dateDialog.setCancelButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_dateDialog.dismiss();
			}
		});

		_timeDialog = new ReservationTimeDialog(this, ARRAY_TIME_AM,
				ARRAY_TIME_PM);

		// bind listener
		_timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// check data time
				if (checkDateTime(concatDateTime(_textDate.getText().toString(),
						_timeDialog.getTime()))) {
					_textTime.setText(_timeDialog.getTime());
				}
			}
		});
	}

	private void getExtra() {
		_sendtime_date = getIntent().getStringExtra("dateresult_date");
		_sendtime_time = getIntent().getStringExtra("dateresult_time");
	}
}
