/*
 * Lets the user type a new topic or pick one from stored history, and returns it under
 * EXTRA_TOPIC. A typed topic is wrapped in # marks, and either choice is written to the
 * AppDatabase topic table. History loads from a cursor after LOAD_DELAY, and the list reloads
 * after the same delay whenever the adapter reports a data change. Back closes the keyboard and
 * returns RESULT_CANCELED.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.base.BaseCursorAdapter;
import com.solnemex.lehuo.adapter.neighborhood.NeighbourhoodTopicHistoryAdapter;
import com.solnemex.lehuo.application.AppDatabase;
import com.solnemex.lehuo.archon.ListArchon;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodTopicModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;

public class NeighbourhoodCreateTopicActivity extends NavigationActivity {
	/**
	 * Milliseconds to wait before the first history query and before each reload after a data
	 * change.
	 */
	private static final int LOAD_DELAY = 500;

	private EditText _textInput;
	private ListArchon _listArchon;

	ImageButton im_titlebar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,
				R.layout.activity_neighborhood_create_topic);
		initView();
		loadData();

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReturn();
			}
		});

	}

	@Override
	public void onResume() {
		// The adapter is only attached after the delayed loadData runs, so the first resume skips
		// this reload.
		if (_listArchon != null && _listArchon.getAdapter() != null) {
			_listArchon.overLoad();
		}
		super.onResume();
	}

	private void initView() {
		_textInput = (EditText) findViewById(R.id.textNeighborhoodCreateTopicInput);
		_textInput.requestFocus();

		getNavigation().setOnDoneClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (verifyInput()) {
					quitInput();
					// Typing abc yields "#abc#", which is both returned and saved to history.
					String topic = String.format("#%1$s#", _textInput.getText()
							.toString());
					setResult(RESULT_OK, new Intent().putExtra(
							"EXTRA_TOPIC", topic));
					// Saved in the wrapped form, so history names come back already wrapped when
					// picked.
					AppDatabase.getTopic().insert(topic);
					finish();
				}
			}
		});

		_listArchon = new ListArchon(this, R.id.listView);
		_listArchon.getListView().setFooterLayout(
				R.layout.list_item_footer_topic_history);
		_listArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (_listArchon.isListViewItem(position)) {
					NeighborhoodTopicModel topic = (NeighborhoodTopicModel) _listArchon
							.getItem(position);
					// A null model row is ignored and the screen stays open.
					if (topic != null) {
						quitInput();
						setResult(RESULT_OK, new Intent().putExtra(
								"EXTRA_TOPIC", topic.getName()));
						AppDatabase.getTopic().insert(topic.getName());
						finish();
					}
				}
			}
		});

		// The keyboard opens after a delay, once the focused input is attached.
		ApplicationUtils.openInputWindowDelay(_textInput);
	}

	private void loadData() {
		// The cursor query is deferred by LOAD_DELAY instead of running inside onCreate.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Cursor cursor = AppDatabase.getTopic().getAll(
						NeighbourhoodCreateTopicActivity.this);
				NeighbourhoodTopicHistoryAdapter listAdapter = new NeighbourhoodTopicHistoryAdapter(
						NeighbourhoodCreateTopicActivity.this, cursor);
				listAdapter
						.setOnDataChangeListener(new BaseCursorAdapter.OnDataChangeListener() {

							@Override
							public void onDataChange(long count) {
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										// Reloads the list after the same delay whenever the
										// cursor data changes.
										_listArchon.overLoad();
									}
								}, LOAD_DELAY);
							}
						});
				_listArchon.setAdapter(listAdapter);
				_listArchon.overLoad();
			}
		}, LOAD_DELAY);
	}

	private boolean verifyInput() {
		boolean result = true;

		// Only an empty field is rejected, so whitespace-only text passes as a topic.
		if (_textInput.length() == 0) {
			result = false;
			GakkiAnimations.startShake(_textInput);
			ToastUtils.show(getString(R.string.neighborhood_create_topic_error));
		}
		return result;
	}

	@Override
	protected void onReturn() {
		// The keyboard is closed before leaving, and the caller receives RESULT_CANCELED with an
		// empty intent.
		quitInput();
		setResult(RESULT_CANCELED, new Intent());
		super.onReturn();
	}

	public void quitInput() {
		ApplicationUtils.closeInputWindow(_textInput);
	}
}
