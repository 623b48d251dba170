/*
 * Keyword search over public accounts of the type passed in PUBLIC_USER_TYPE, shown in a list
 * without pull-to-refresh. The search button and the list's load-data callback both go through
 * loadData, which checks the trimmed keyword, clears the list and runs a new task. Tapping a
 * result sends a background attention request for that user and opens a chat without waiting for
 * the request.
 */
package com.solnemex.lehuo.activity.publicusers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.publicusers.PublicInteractionAdapter;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionAddAsyncTask;
import com.solnemex.lehuo.asynctask.publicusers.PublicInteractionAsyncTask;
import com.solnemex.lehuo.chat.activity.ChatActivity;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class PublicInteractionSearchActivity extends Activity implements View.OnClickListener {

	private EditText et_search;
	private Button bt_search;
	private ImageButton ib_titlebar_left;
	private String publicUserType;
	RefreshListArchon listArchon;
	/**
	 * Holds the most recent trimmed keyword; starts empty.
	 */
	private String key = "";
	private TaskArchon attentionTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_interaction_search);
		publicUserType = getIntent().getStringExtra(PublicInteractionActivity.PUBLIC_USER_TYPE);

		initView();
		initData();
		initLisener();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
		et_search = (EditText) findViewById(R.id.et_search);
		bt_search = (Button) findViewById(R.id.bt_search);
	}

	private void initLisener() {
		ib_titlebar_left.setOnClickListener(this);
		bt_search.setOnClickListener(this);
	}

	private void initData() {

		listArchon = new RefreshListArchon(this, R.id.listView);
		// With pull-to-refresh off, loads start only from the search button or the archon's
		// load-data callback.
		listArchon.setPullToRefreshEnabled(false);
		listArchon.setOnCancelListener(new RefreshListArchon.OnCancelListener() {

			@Override
			public void onCancel() {
				PublicInteractionSearchActivity.this.finish();
			}
		});
		listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserModel userModel = (UserModel) listArchon.getItem(position);
				String objectId = userModel.getObjectId();
				int userid = userModel.getUserId();
				// The attention request runs without confirmation or waiting UI, and the chat
				// screen opens at once.
				attentionPublic(userid);
				Intent intent = new Intent(PublicInteractionSearchActivity.this,
						ChatActivity.class);
				intent.putExtra("objectId", objectId);
				startActivity(intent);
			}
		});
		listArchon.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {

			@Override
			public void onLoadData() {
				loadData();
			}
		});

		PublicInteractionAdapter wuYeHuDong_listAdapter = new PublicInteractionAdapter(this,
				listArchon.getListView());

		listArchon.setAdapter(wuYeHuDong_listAdapter);
		initAttentionTask();
	}

	private void initAttentionTask() {
		// Confirmation and waiting are disabled so the request runs silently.
		attentionTask = new TaskArchon(this, 1);
		attentionTask.setConfirmEnabled(false);
		attentionTask.setWaitingEnabled(false);
	}

	private void attentionPublic(int userid) {
		attentionTask.executeAsyncTask(new NeighborhoodAttentionAddAsyncTask(userid));
	}

	private void loadData() {
		// The keyboard is closed before the text is read.
		ApplicationUtils.closeInputWindow(et_search);
		key = et_search.getText().toString().trim();
		// A keyword of only spaces trims to empty, so the field shakes, a toast is shown, and the
		// current results stay as they are.
		if (key.equals("")) {
			GakkiAnimations.startShake(et_search);
			Toast.makeText(this, "搜索不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Old results are cleared so a new search replaces them instead of adding to them.
			listArchon.clear();
			// Property maps to type 2 and community to 1, with the keyword as the third argument.
			if (publicUserType.equals(PublicInteractionActivity.PROPERTY)) {
				listArchon.setAsyncTask(new PublicInteractionAsyncTask(2, false, key));
			} else if (publicUserType.equals(PublicInteractionActivity.COMMUNITY)) {
				listArchon.setAsyncTask(new PublicInteractionAsyncTask(1, false, key));
			}
			listArchon.executeAsyncTask();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_titlebar_left:
			finish();
			break;
		case R.id.bt_search:
			loadData();
			break;
		default:
			break;
		}
	}
}
