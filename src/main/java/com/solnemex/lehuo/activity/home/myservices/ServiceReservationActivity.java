/*
 * First step of a service reservation. It reads the service id, event and type from the Intent and
 * finishes if the id is not positive. It shows the user's name and ID card number, defaults the
 * date to tomorrow and the time to the first morning slot, and loads the service's taken time
 * ranges into _times through _getTask. The date and time pickers reject moments in the past. The
 * submit button rejects a time inside any taken range, then forwards the date and time strings to
 * ServiceReservation2Activity. A second task, _submitTask, can also submit from this screen and
 * opens the result screen on success.
 */
package com.solnemex.lehuo.activity.home.myservices;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.CommunityServiceReservationAsyncTask;
import com.solnemex.lehuo.asynctask.CommunityServiceReservationTimeAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.dialog.DateDialog;
import com.solnemex.lehuo.dialog.ReservationTimeDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.CommunityServiceReservationTimeModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.utils.ToastUtils;

import java.util.Calendar;
import java.util.List;

public class ServiceReservationActivity extends NavigationActivity {

	public static final String EXTRA_EVENT = "EXTRA_EVENT";
	public static final String EXTRA_ID = "EXTRA_ID";
	public static final String EXTRA_TYPE = "EXTRA_TYPE";

	private long _id;
	private int _type;
	private String _event;

	private Button buttonCommunityServiceReservationSubmit;
	private TextView _textEvent;
	private TextView _textName;
	private TextView _textIdCard;
	private TextView _textDate;
	private TextView _textTime;
	private List<ModelInterface> _times;

	/**
	 * The slot labels are read from resources through the application context once, when the class
	 * is first loaded. The time dialog offers them, and the first morning entry is the default
	 * time.
	 */
	private static String[] ARRAY_TIME_AM;
	private static String[] ARRAY_TIME_PM;
	static {
		ARRAY_TIME_AM = App
				.getContext()
				.getResources()
				.getStringArray(R.array.community_service_reservation_time_am);
		ARRAY_TIME_PM = App
				.getContext()
				.getResources()
				.getStringArray(R.array.community_service_reservation_time_pm);
	}

	private DateDialog _dateDialog;
	private ReservationTimeDialog _timeDialog;

	private TaskArchon _getTask;
	private TaskArchon _submitTask;

	ImageButton im_titlebar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read first so that _event and _id are set before initView and loadData use
		// them.
		verifyExtras();
		super.onCreate(savedInstanceState,
				R.layout.activity_community_service_reservation);

		initView();
		// initTask must come before loadData, which executes on _getTask.
		initTask();
		loadData();

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView() {

		_textEvent = (TextView) findViewById(R.id.textCommunityServiceReservationEvent);
		_textName = (TextView) findViewById(R.id.textCommunityServiceReservationName);
		_textIdCard = (TextView) findViewById(R.id.textCommunityServiceReservationIdCard);
		_textDate = (TextView) findViewById(R.id.textCommunityServiceReservationDate);
		_textTime = (TextView) findViewById(R.id.textCommunityServiceReservationTime);
		buttonCommunityServiceReservationSubmit = (Button) findViewById(R.id.buttonCommunityServiceReservationSubmit);
		buttonCommunityServiceReservationSubmit
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The texts are passed on as shown; the next step rebuilds the same "date
						// time:00" string from them.
						if (!checkSelectTime()) {
							return;
						}
						String date = _textDate.getText().toString();
						String time = _textTime.getText().toString();

						// These literal keys match the values of the EXTRA_ constants and the
						// strings ServiceReservation2Activity reads.
						startActivity(new Intent(
								ServiceReservationActivity.this,
								ServiceReservation2Activity.class)
								.putExtra("EXTRA_ID", _id)
								.putExtra("EXTRA_EVENT", _event)
								.putExtra("EXTRA_TYPE", _type)
								.putExtra("date", date).putExtra("time", time));
					}
				});

		_textEvent.setText(_event);

		_textName.setText(AppUser.getCurrent().getRealName());
		_textIdCard.setText(AppUser.getCurrent().getIdCard());

		// The default date is tomorrow; the first element of the array returned by
		// getDateTimeFromCalendar is used as the date text.
		Calendar calender = Calendar.getInstance();
		calender.add(Calendar.DATE, 1);
		String[] dateTime = FormatUtils.getDateTimeFromCalendar(calender);
		_textDate.setText(dateTime[0]);
		_textTime.setText(ARRAY_TIME_AM[0]);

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

		initDialog();
	}

	private void showDate() {
		BaseDialog.prepare(_dateDialog);
		// The dialog opens on the date currently shown.
		_dateDialog.setDate(_textDate.getText().toString());
		_dateDialog.show();
	}

	private void showTime() {
		BaseDialog.prepare(_timeDialog);
		_timeDialog.show();
	}

	private void initDialog() {
		_dateDialog = new DateDialog(this);
		_dateDialog.setConfirmButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new date is kept only if, combined with the current time, it is not in the
				// past. Otherwise checkDateTime shows an error toast and the old date stays. The
				// dialog closes either way.
				if (checkDateTime(concatDateTime(
						_dateDialog.getDateByString(), _textTime.getText()
								.toString()))) {
					_textDate.setText(_dateDialog.getDateByString());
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

		_timeDialog = new ReservationTimeDialog(this, ARRAY_TIME_AM,
				ARRAY_TIME_PM);

		// The time is read on every dismissal of the dialog. It is kept only if, combined with the
		// current date, it is not in the past.
		_timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (checkDateTime(concatDateTime(_textDate.getText()
						.toString(), _timeDialog.getTime()))) {
					_textTime.setText(_timeDialog.getTime());
				}
			}
		});
	}

	private void initTask() {
		_getTask = new TaskArchon(this, 0, true);
		_getTask.setWaitingEnabled(true);
		_getTask.setConfirmEnabled(true);
		_getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void OnLoaded(JsonEvent event) {
				// The cast relies on the time task producing a ModelListEvent whose items are
				// CommunityServiceReservationTimeModel, which checkSelectTime also casts to.
				_times = (List) ((ModelListEvent) event).getModelList();
			}
		});
		_getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {

			@Override
			public void onConfirm() {
				// The load task's confirm callback issues the query again.
				loadData();
			}
		});

		_submitTask = new TaskArchon(this, 1, true);
		_submitTask.setWaitingEnabled(true);
		_submitTask.setConfirmEnabled(true);
		_submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

			@Override
			public void OnLoaded(JsonEvent event) {

				startActivity(new Intent(
						ServiceReservationActivity.this,
						ServiceReservationResultActivity.class).putExtra(
						EXTRA_EVENT, _event).putExtra(EXTRA_TYPE, _type)
						.putExtra(ServiceReservationResultActivity.EXTRA_TIME,
								getSelectTime()));

				finish();
			}
		});
		_submitTask.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {

			@Override
			public boolean onCheckInput() {
				// checkSelectTime is registered as the input check for this submit task.
				return checkSelectTime();
			}
		});
		_submitTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {

			@Override
			public void onConfirm() {
				submitData();
			}
		});
	}

	private void loadData() {
		_getTask.executeAsyncTask(new CommunityServiceReservationTimeAsyncTask(
				_id));
	}

	private void submitData() {
		_submitTask.executeAsyncTask(new CommunityServiceReservationAsyncTask(
				_id, getSelectTime()));
	}

	private String getSelectTime() {
		return concatDateTime(_textDate.getText().toString(), _textTime
				.getText().toString());
	}

	private String concatDateTime(String date, String time) {
		return String.format("%1$s %2$s:00", date, time);
	}

	/**
	 * Returns true when no ranges are loaded, whether _times is null or empty, for example before
	 * the load finishes. Otherwise the selected moment is compared in milliseconds with each
	 * range, and both ends count as taken. For a range from 10:00 to 11:00 on the same day,
	 * 11:00:00 is rejected and 11:30:00 passes. The first match shows one toast and stops the
	 * loop.
	 */
	private boolean checkSelectTime() {
		boolean flag = true;
		if (_times == null || _times.size() <= 0) {
			return flag;
		}

		Calendar select = FormatUtils.convertStringToDate(getSelectTime(), true);
		int length = _times.size();
		for (int i = 0; i < length; i++) {
			CommunityServiceReservationTimeModel time = (CommunityServiceReservationTimeModel) _times
					.get(i);
			if (select.getTimeInMillis() >= time.getStartTime()
					.getTimeInMillis()
					&& select.getTimeInMillis() <= time.getEndTime()
							.getTimeInMillis()) {
				flag = false;
				ToastUtils
						.show(getString(R.string.community_service_reservation_error_time));
				break;
			}
		}

		return flag;
	}

	/**
	 * Parses a "date time:00" string and rejects it when it is earlier than the current clock,
	 * with an error toast. A moment equal to now passes.
	 */
	private boolean checkDateTime(String date) {
		boolean flag = true;
		Calendar datetime = FormatUtils.convertStringToDate(date, true);
		Calendar now = Calendar.getInstance();
		if (datetime.getTimeInMillis() < now.getTimeInMillis()) {
			ToastUtils
					.show(getString(R.string.community_service_reservation_error));
			flag = false;
		}
		return flag;
	}

	private void verifyExtras() {
		_event = getIntent().getStringExtra(EXTRA_EVENT);
		_id = getIntent().getLongExtra(EXTRA_ID, 0);
		_type = getIntent().getIntExtra(EXTRA_TYPE, 0);

		// A missing or non-positive id closes the screen, since both tasks query by _id.
		if (_id <= 0) {
			finish();
			return;
		}
	}
}
