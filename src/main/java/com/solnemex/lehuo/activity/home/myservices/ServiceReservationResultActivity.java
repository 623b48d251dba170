/*
 * Final screen of a service reservation. It reads the event, type and formatted time from the
 * Intent and shows a fixed success message. Its search button opens the reservations list and
 * closes this screen, and the title bar button only finishes it.
 */
package com.solnemex.lehuo.activity.home.myservices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.utils.FormatUtils;

import java.util.Calendar;

public class ServiceReservationResultActivity extends NavigationActivity {

	public static final String EXTRA_EVENT = "EXTRA_EVENT";
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	public static final String EXTRA_TIME = "EXTRA_TIME";

	private String _event;
	private String _time;
	private int _type;

	private TextView _textResult;
	private Button _buttonSearch;

	ImageButton im_titlebar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so that _time is set when initView parses it.
		verifyExtras();
		super.onCreate(savedInstanceState,
				R.layout.activity_community_service_reservation_result);

		initView();

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView() {
		// _time must be in the "date time:00" form the earlier screens send; here it is parsed and
		// moved back 30 minutes.
		Calendar calendar = FormatUtils.convertStringToDate(_time, true);
		calendar.add(Calendar.MINUTE, -30);

		_textResult = (TextView) findViewById(R.id.textCommunityServiceReservationResult);
		_textResult.setText("申请办理成功,您可以查看进度或者取消办理");

		_buttonSearch = (Button) findViewById(R.id.buttonCommunityServiceReservationResultSearch);
		_buttonSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(
						ServiceReservationResultActivity.this,
						CommunityServiceReservationsActivity.class));
				// Finishing here means back from the list does not return to this screen.
				finish();
			}
		});
	}

	private void verifyExtras() {
		_event = getIntent().getStringExtra(EXTRA_EVENT);
		_type = getIntent().getIntExtra(EXTRA_TYPE, 0);
		_time = getIntent().getStringExtra(EXTRA_TIME);
	}

}
