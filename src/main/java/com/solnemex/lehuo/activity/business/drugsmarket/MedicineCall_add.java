/*
 * Form for a new medicine reminder: name, dosage fields, a start and end date, and one or more
 * times of day. On submit it checks the input, lists every date from start to end, and for each
 * date and time pair that lies in the future it sets a wake-up broadcast alarm carrying the
 * medicine name. It then returns a MedicineCallModel with result code 1 and finishes. Time rows
 * are the fixed _textTime plus rows added through CreateItem, all held in timelist. The single
 * _timeDialog field is rebuilt before each pick so its dismiss listener writes into the row that
 * was tapped.
 */
package com.solnemex.lehuo.activity.business.drugsmarket;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.dialog.DateDialog;
import com.solnemex.lehuo.dialog.ReservationTimeDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.MedicineCallModel;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MedicineCall_add extends Activity {
	private static final String TAG = "MedicineCall_add";
	/**
	 * Loaded once when the class initialises, through the application context; entry 0 of the AM
	 * array is the default time for every row.
	 */
	private static String[] ARRAY_TIME_AM = App.getContext().getResources()
			.getStringArray(R.array.take_medicine_time_am);
	private static String[] ARRAY_TIME_PM = App.getContext().getResources()
			.getStringArray(R.array.take_medicine_time_pm);
	EditText medicinename_et;
	EditText everyday_et;
	EditText times_et;
	EditText pills_et;
	EditText description_et;
	private TextView _textStartDate;
	private TextView _textEndDate;
	private DateDialog _dateDialog;
	private DateDialog _enddateDialog;
	private TextView _textTime;

	private ReservationTimeDialog _timeDialog;

	Button submit_btn;

	ImageView addtime_iv;
	LinearLayout time_ll;

	String dateFormat = "yyyy-MM-dd";
	SimpleDateFormat format = new SimpleDateFormat(dateFormat);
	/**
	 * Empty until submit, which adds the start date, then the end date, then process inserts the
	 * days between (or drops the duplicate when they are equal).
	 */
	List<String> datelist = new ArrayList<String>();
	ImageButton im_titlebar_left;
	
	public static MedicineCall_add instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicinecall_add);
		instance = this;

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MedicineCall_add.this.finish();
			}
		});

		medicinename_et = (EditText) findViewById(R.id.medicinename_et);
		everyday_et = (EditText) findViewById(R.id.everyday_et);
		times_et = (EditText) findViewById(R.id.times_et);
		pills_et = (EditText) findViewById(R.id.pills_et);
		description_et = (EditText) findViewById(R.id.description_et);
		_textStartDate = (TextView) findViewById(R.id.startdatetext);
		_textEndDate = (TextView) findViewById(R.id.enddatetext);

		_textTime = (TextView) findViewById(R.id.texttime);
		addtime_iv = (ImageView) findViewById(R.id.addtime_iv);
		time_ll = (LinearLayout) findViewById(R.id.time_ll);

		_textTime.setText(ARRAY_TIME_AM[0]);

		Calendar calender = Calendar.getInstance();
		// Adding 0 days leaves the calendar at now.
		calender.add(Calendar.DAY_OF_MONTH, 0);

		String[] dateTime = FormatUtils.getDateTimeFromCalendar(calender);
		// Start and end fields get the same first element, so the dates start out equal.
		_textStartDate.setText(dateTime[0]);
		_textStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDate();
			}
		});
		initDialog();

		_textEndDate.setText(dateTime[0]);
		_textEndDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showEndDate();
			}
		});
		initEndDialog();

		_textTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is rebuilt on each tap so its dismiss listener targets _textTime
				// rather than a row set up by an earlier pick.
				initTimeDialog();
				showTime();
			}
		});

		submit_btn = (Button) findViewById(R.id.submit_btn);

		submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					// Puts the fixed row first in timelist. The loop below calls
					// findViewById(R.id.texttime) on each entry, and View.findViewById returns the
					// view itself when its id matches, which holds for _textTime.
					timelist.add(0, _textTime);
					datelist.add(_textStartDate.getText().toString());
					datelist.add(_textEndDate.getText().toString());
					process(_textStartDate.getText().toString(), _textEndDate
							.getText().toString());
					MedicineCallModel model = new MedicineCallModel();

					// Random id in 0 to 999.
					model.setId((int) (Math.random() * 1000));
					model.setMedicinename(medicinename_et.getText().toString());
					model.setEveryday(everyday_et.getText().toString());
					model.setTimes(times_et.getText().toString());
					model.setPills(pills_et.getText().toString());
					model.setDesciption(description_et.getText().toString());
					model.setStartDate(_textStartDate.getText().toString());
					model.setEndDate(_textEndDate.getText().toString());
					// The model's timelist receives the date list, not the time rows.
					model.setTimelist(datelist);

					String dateStr;
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					String time = "";
					// Each date and time pair gets base + i * rowCount + j; with 3 dates and 2
					// rows, i=2, j=1 gives base + 5, so no two pairs share a request code.
					int requestBase = (int) System.currentTimeMillis();
					for (int i = 0; i < datelist.size(); i++) {
						for (int j = 0; j < timelist.size(); j++) {
							TextView tv = (TextView) timelist.get(j)
									.findViewById(R.id.texttime);
							// SimpleDateFormat.parse(String) ignores text after the pattern, so
							// the trailing ":00" does not affect the parse with "yyyy-MM-dd
							// HH:mm".
							dateStr = datelist.get(i) + " "
									+ tv.getText().toString() + ":00";
							// The summary of times is built only on the first date pass: rows
							// joined by two spaces, with no separator after the last one.
							if (i == 0) {
								if (j != timelist.size() - 1) {
									time += tv.getText().toString() + "  ";
								} else {
									time += tv.getText().toString();
								}
							}
							// Only future moments get an alarm; past ones still appear in the
							// summary and the date list.
							if (checkCallDateTime(dateStr)) {
								Log.e(TAG, "dateStr" + dateStr);
								// Any parse or scheduling failure skips that one alarm and the
								// loop continues.
								try {
									Date date = sdf.parse(dateStr);

									long millionSeconds = date.getTime();

									// one request code per date/time pair so alarms don't replace each other
									setAlarmTime(MedicineCall_add.this,
											millionSeconds, requestBase + i * timelist.size() + j,
											medicinename_et.getText().toString());
								} catch (Exception e) {

								}

							}
						}
					}
					Log.e(TAG, "time:" + time);
					model.setTime(time);
					// Result code 1 and the "model" extra are what MedicineCall.onActivityResult
					// expects.
					setResult(1, new Intent().putExtra("model", model));
					MedicineCall_add.this.finish();
				}
			}
		});

		addtime_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = CreateItem();
				// Each new row goes into both the layout and timelist so the submit loop sees it.
				time_ll.addView(view);
				timelist.add(view);
			}
		});
	}

	List<View> timelist = new ArrayList<View>();

	private View CreateItem() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		final View view = LayoutInflater.from(this).inflate(
				R.layout.medicinecall_addtime_item, null);
		// setMargins takes pixels.
		lp.setMargins(0, 10, 0, 10);
		view.setLayoutParams(lp);
		final TextView texttime = (TextView) view.findViewById(R.id.texttime);
		texttime.setText(ARRAY_TIME_AM[0]);
		ImageView minustime_iv = (ImageView) view
				.findViewById(R.id.minustime_iv);
		minustime_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing from both the layout and timelist keeps the two in step.
				time_ll.removeView(view);
				timelist.remove(view);
			}
		});
		texttime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initTimesDialog(texttime);
				showTime();
			}
		});

		return view;
	}

	/** 设置一个闹钟，在timeInMillis的时间执行闹钟 */
	private void setAlarmTime(Context context, long timeInMillis,
			int requestcode, String medicinename) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent("android.alarm.demo.action").putExtra(
				"medicinename", medicinename);
		// FLAG_CANCEL_CURRENT cancels an existing PendingIntent with the same request code and
		// intent before making a new one, so distinct request codes keep the alarms separate.
		PendingIntent sender = PendingIntent.getBroadcast(context,
				requestcode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
	}

	private void showTime() {
		BaseDialog.prepare(_timeDialog);
		_timeDialog.show();
	}

	private void initTimeDialog() {
		_timeDialog = new ReservationTimeDialog(this, ARRAY_TIME_AM,
				ARRAY_TIME_PM);

		_timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				_textTime.setText(_timeDialog.getTime());
			}
		});
	}

	/**
	 * Same as initTimeDialog, but the picked time goes to the given row's TextView.
	 */
	private void initTimesDialog(final TextView textview) {
		_timeDialog = new ReservationTimeDialog(this, ARRAY_TIME_AM,
				ARRAY_TIME_PM);

		_timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				textview.setText(_timeDialog.getTime());
			}
		});
	}

	private void showDate() {
		BaseDialog.prepare(this._dateDialog);

		// Presets the picker to the date currently shown.
		this._dateDialog.setDate(_textStartDate.getText().toString());
		this._dateDialog.show();
	}

	private void showEndDate() {
		BaseDialog.prepare(this._enddateDialog);
		this._enddateDialog.setDate(_textEndDate.getText().toString());
		this._enddateDialog.show();
	}

	private void initDialog() {
		this._dateDialog = new DateDialog(this);
		_dateDialog.setConfirmButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The start date changes only if checkDateTime passes; the dialog closes either
				// way, so a rejected choice leaves the field as it was.
				if (checkDateTime(_dateDialog.getDateByString())) {
					_textStartDate.setText(_dateDialog.getDateByString());
				}
				_dateDialog.dismiss();
			}
		});
		_dateDialog.setCancelButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_dateDialog.dismiss();
			}
		});
	}

	private void initEndDialog() {
		this._enddateDialog = new DateDialog(this);
		_enddateDialog.setConfirmButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkEndDateTime(_enddateDialog.getDateByString())) {
					_textEndDate.setText(_enddateDialog.getDateByString());
				}
				_enddateDialog.dismiss();
			}
		});
		_enddateDialog.setCancelButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_enddateDialog.dismiss();
			}
		});
	}

	private String concatDateTime(String date, String time) {
		return String.format("%1$s %2$s:00", date, time);
	}

	/**
	 * Uses 23:59:59 of the chosen day, so today passes until midnight: chosen today at 15:00 gives
	 * a target later than now. The same time on the end date is the upper limit, so start equal to
	 * end passes.
	 */
	private boolean checkDateTime(String date) {
		boolean success = false;
		Calendar target = FormatUtils.convertStringToDate(date + " 23:59:59",
				true);
		Calendar current = Calendar.getInstance();
		Calendar enddate = FormatUtils.convertStringToDate(_textEndDate
				.getText().toString() + " 23:59:59", true);

		String errorMsg = null;
		if (target.getTimeInMillis() < current.getTimeInMillis())
			errorMsg = getString(R.string.medicinecall_starttimeearlythannow);
		else if (target.getTimeInMillis() > enddate.getTimeInMillis())
			errorMsg = getString(R.string.medicinecall_endtimeearlythanstart);
		else
			success = true;

		if (!success) {
			ToastUtils.show(errorMsg);
			return false;
		}

		return true;
	}

	private boolean checkEndDateTime(String date) {
		boolean success = true;
		// The end date at 00:00:01 is compared with the start date at 00:00:00, so equal dates
		// pass by one second and only an earlier end date is rejected.
		Calendar target = FormatUtils.convertStringToDate(date + " 00:00:01",
				true);
		Calendar current = FormatUtils.convertStringToDate(_textStartDate
				.getText().toString() + " 00:00:00", true);

		String errorMsg = null;
		if (target.getTimeInMillis() < current.getTimeInMillis()) {
			errorMsg = getString(R.string.medicinecall_endtimeearlythanstart);
			success = false;
		}
		if (!success) {
			ToastUtils.show(errorMsg);
			return false;
		}

		return true;
	}

	private boolean checkCallDateTime(String date) {
		Calendar target = FormatUtils.convertStringToDate(date, true);
		Calendar current = Calendar.getInstance();
		// Exactly equal milliseconds count as not past.
		if (target.getTimeInMillis() < current.getTimeInMillis())
			return false;
		else
			return true;
	}

	/**
	 * Equal dates: index 0 is removed so the date appears once. Otherwise the two strings are
	 * swapped if needed; zero-padded yyyy-MM-dd strings sort in date order. With start the 1st and
	 * end the 4th, the list becomes [1st, 4th, 2nd, 3rd].
	 */
	private void process(String tDate1, String tDate2) {
		String date1 = tDate1;
		String date2 = tDate2;
		if (date1.equals(date2)) {
			Log.e("", "两个日期相等!");
			datelist.remove(0);
		} else {
			if (date1.compareTo(date2) > 0) {
				String tmp;
				tmp = date1;
				date1 = date2;
				date2 = tmp;
			}
			String tmp;
			// Each step adds one calendar day. The loop stops before date2, which is already in the list,
			// so D to D+1 adds nothing.
			Calendar day = Calendar.getInstance();
			day.setTime(str2Date(date1));
			day.add(Calendar.DAY_OF_MONTH, 1);
			tmp = format.format(day.getTime());
			int num = 0;
			while (tmp.compareTo(date2) < 0) {
				Log.e("", "tmp============" + tmp);
				datelist.add(tmp);
				++num;
				day.add(Calendar.DAY_OF_MONTH, 1);
				tmp = format.format(day.getTime());
			}
			if (num == 0) {
				Log.e("", "两个日期相邻!");
			}
		}
	}

	/**
	 * Returns null for null input or when parsing fails.
	 */
	private Date str2Date(String str) {
		Date d = null;
		if (str != null) {
			try {
				d = format.parse(str);
			} catch (ParseException e) {
				e.printStackTrace();
				Log.e("", "ParseException============" + e.getMessage());
			}
		}
		return d;
	}

	/**
	 * Name, times and pills are required, and a missing name also shakes its field; the daily and
	 * description fields may be empty.
	 */
	private boolean checkInput() {
		boolean success = false;
		String message = null;
		if (medicinename_et.length() == 0) {
			GakkiAnimations.startShake(medicinename_et);
			message = "请输入用药名称";
		} else if (times_et.length() == 0 || pills_et.length() == 0) {
			message = "请输入用药规律";
		} else
			success = true;
		if (!success) {
			ToastUtils.show(message);
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points to this activity.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
