/*
 * Shows the details of one community service guide, either as native sections or as a web page,
 * and can lead on to booking it. The guide id and an appoint flag come from the intent. loadData
 * runs a guide async task through a TaskArchon, whose loaded listener passes the model to
 * initData. Guides of type 2 or above hide the scroll content and load the model's URL in the
 * inherited web view; lower types fill a title and one captioned section per non-empty field. The
 * booking button shows only when both the caller's flag and the model allow it, and it opens the
 * reservation screen with the guide's id, name and type.
 */
package com.solnemex.lehuo.activity.home.myservices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.WebViewActivity;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.CommunityServiceGuideAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.model.CommunityServiceGuideModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.layout.CommunityServiceGuideContentItemLayout;

import java.util.List;

public class ServiceAppointmentDetailActivity extends WebViewActivity {

	public static final String EXTRA_ID = "EXTRA_ID";
	/**
	 * The guide list sets this to true. A caller that omits it keeps the booking button hidden.
	 */
	public static final String EXTRA_APPOINT = "EXTRA_APPOINT";

	private ScrollView _srollContent;
	private LinearLayout _layoutContent;
	private TextView _textTitle;
	private RelativeLayout _layoutButton;
	private Button _buttonSubmit;

	private TaskArchon _getTask;

	private long _id;
	private boolean _isAppoint;
	ImageButton im_titlebar_left;

	/**
	 * verifyExtras reads the id and flag before the layout is built. loadData must follow initTask
	 * because it uses _getTask.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		verifyExtras();
		super.onCreate(savedInstanceState,
				R.layout.activity_community_service_appointment_detail);
		initView();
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
		_srollContent = (ScrollView) findViewById(R.id.scrollCommunityServiceGuideDetialContent);
		_layoutContent = (LinearLayout) findViewById(R.id.layoutCommunityServiceGuideDetialContent);
		_textTitle = (TextView) findViewById(R.id.textCommunityServiceGuideDetialTitle);
		_layoutButton = (RelativeLayout) findViewById(R.id.layoutCommunityServiceGuideDetialSubmit);
		_buttonSubmit = (Button) findViewById(R.id.buttonCommunityServiceGuideDetialSubmit);
	}

	private void initTask() {
		_getTask = new TaskArchon(this, 0);
		_getTask.setConfirmEnabled(true);
		_getTask.setWaitingEnabled(true);
		// Cancelling the load closes the screen, and a confirm runs loadData again with the same
		// id.
		_getTask.setOnCancelListener(new TaskArchon.OnCancelListener() {
			@Override
			public void onCancel() {
				finish();
			}
		});
		_getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				loadData();
			}
		});
		_getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent ev) {
				// The loaded event is cast to ModelEvent carrying a CommunityServiceGuideModel;
				// any other event type would throw ClassCastException here.
				CommunityServiceGuideModel model = (CommunityServiceGuideModel) ((ModelEvent) ev)
						.getModel();
				initData(model);
			}
		});
	}

	private void initData(CommunityServiceGuideModel model) {
		// The type picks the rendering: 2 or higher uses the web view, and anything lower builds
		// native sections.
		if (model.getType() >= 2) {
			_srollContent.setVisibility(View.GONE);
			setWebViewVisibility(View.VISIBLE);
			initWebView(true, true, true);
			loadUrl(model.getUrl());
		} else {
			_textTitle.setText(model.getName());

			// Each section is added only for a non-null, non-empty value. Sections stack in
			// _layoutContent in the order these checks appear.
			if (model.getDescription() != null
					&& model.getDescription().length() > 0) {
				addContent(
						getString(R.string.community_service_guide_detail_description),
						model.getDescription(), false);
			}

			if (model.getConditions() != null
					&& model.getConditions().length() > 0) {
				addContent(
						getString(R.string.community_service_guide_detail_conditions),
						model.getConditions(), false);
			}

			if (model.getRequirements() != null
					&& model.getRequirements().length() > 0) {
				// Requirements is the only text section rendered as HTML.
				addContent(
						getString(R.string.community_service_guide_detail_requirements),
						model.getRequirements(), true);
			}

			if (model.getProcess() != null && model.getProcess().length() > 0) {
				addContent(
						getString(R.string.community_service_guide_detail_process),
						model.getProcess(), false);
			}

			if (model.getDepartment() != null
					&& model.getDepartment().length() > 0) {
				addContent(
						getString(R.string.community_service_guide_detail_department),
						model.getDepartment(), false);
			}

			if (model.getTime() != null && model.getTime().length() > 0) {
				addContent(
						getString(R.string.community_service_guide_detail_time),
						model.getTime(), false);
			}

			if (model.getAddress() != null && model.getAddress().length() > 0) {
				addContent(
						getString(R.string.community_service_guide_detail_address),
						model.getAddress(), false);
			}

			// Phones are added as a list through addPhone, and only when at least one number is
			// present.
			if (model.getPhones() != null && model.getPhones().size() > 0) {
				addPhone(getString(R.string.community_service_guide_detail_phone),
						model.getPhones());
			}
		}

		// Both conditions must hold. For example, a flag of true with isAppoint false gives GONE.
		_layoutButton.setVisibility(_isAppoint && model.isAppoint() ? View.VISIBLE
				: View.GONE);
		_buttonSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click reads the model held by the task, not the initData parameter. It
				// finishes this screen even when no model is present.
				CommunityServiceGuideModel model = (CommunityServiceGuideModel) _getTask.getModel();
				if (model != null) {
					// The reservation screen receives the guide's id, name and type under these
					// literal keys.
					Intent intent = new Intent(
							ServiceAppointmentDetailActivity.this,
							ServiceReservationActivity.class)
							.putExtra("EXTRA_ID",
									model.getId())
							.putExtra("EXTRA_EVENT",
									model.getName())
							.putExtra("EXTRA_TYPE",
									model.getType());
					startActivity(intent);
				}
				finish();
			}
		});
	}

	/**
	 * Each call creates a new item layout and appends it below the earlier ones.
	 */
	private void addContent(String caption, String content, boolean isHtml) {
		CommunityServiceGuideContentItemLayout layout = new CommunityServiceGuideContentItemLayout(
				this);
		layout.setTitle(caption);
		layout.setContent(content, isHtml);
		_layoutContent.addView(layout);
	}

	private void addPhone(String caption, List<String> phones) {
		CommunityServiceGuideContentItemLayout layout = new CommunityServiceGuideContentItemLayout(
				this);
		layout.setTitle(caption);
		layout.addPhones(phones);
		_layoutContent.addView(layout);
	}

	private void loadData() {
		_getTask.executeAsyncTask(new CommunityServiceGuideAsyncTask(_id));
	}

	@Override
	protected boolean onWebViewOverrideUrlLoading(String url) {
		// Matching runs on a lowercased copy, so "TEL:" also matches. The dialled number is taken
		// from that copy after the first "tel:" is removed; for example, "TEL:12345" gives
		// "12345".
		String lower = url.toLowerCase();
		if (lower.startsWith ("tel:")) {
			ApplicationUtils.callPhone(this, lower.replaceFirst("tel:", ""));
		} else if (!lower.equalsIgnoreCase("about:blank")) {
			loadUrl(url);
		}

		// Returning true for every URL means all navigation is handled by the branches above.
		return true;
	}

	private void verifyExtras() {
		Intent intent = getIntent();
		// A missing id defaults to 0, which calls finish. A missing flag defaults to false.
		_id = intent.getLongExtra(EXTRA_ID, 0);
		_isAppoint = intent.getBooleanExtra(EXTRA_APPOINT, false);
		if (_id <= 0)
			finish();
	}

}
