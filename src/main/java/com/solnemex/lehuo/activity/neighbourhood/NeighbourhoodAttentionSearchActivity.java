/*
 * Searches attention entries by the typed text. The submit button checks that the input is not
 * empty, closes the keyboard and refreshes the archon. The archon's listener then builds a search
 * task from the model count and the current input text. Pull-to-refresh is turned off, so only the
 * button starts a search, and the keyboard reopens when a first load returns nothing.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodAttentionsArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionsSearchAsyncTask;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class NeighbourhoodAttentionSearchActivity extends NavigationActivity {

	private EditText _textInput;
	private Button _buttonSubmit;

	private NeighborhoodAttentionsArchon attentionArchon;

	private LinearLayout ll_attention_search_history;

	ImageButton im_titlebar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,
				R.layout.activity_neighborhood_attention_search);
		initView();

		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		if (attentionArchon != null) {
			attentionArchon.syncDataPool();
		}
	}

	private void initView() {

		// 搜索历史
		ll_attention_search_history = (LinearLayout) findViewById(R.id.ll_attention_search_history);
		// The history panel starts hidden and is hidden again each time a search task is built.
		ll_attention_search_history.setVisibility(View.GONE);

		// 文本输入框
		_textInput = (EditText) findViewById(R.id.textNeighborhoodAttentionSearchInput);
		_textInput.requestFocus();

		// 搜索按钮
		_buttonSubmit = (Button) findViewById(R.id.buttonNeighborhoodAttentionSearchSubmit);
		_buttonSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty input fails verifyInput, which shakes the field, and no request is
				// made.
				if (verifyInput()) {
					quitInput();
					loadData();
				}
			}

		});

		attentionArchon = new NeighborhoodAttentionsArchon(this, false);

		// With pull-to-refresh off, loadData after a valid submit is the only way to fetch.
		attentionArchon.getList().setPullToRefreshEnabled(false);

		attentionArchon.getList().prepare();
		attentionArchon.getList().setOnFirstLoadedListener(
				new RefreshListArchon.OnFirstLoadedListener() {

					@Override
					public void onFirstLoaded() {
						// A first load with zero results reopens the keyboard, so the user can
						// type another query.
						if (attentionArchon.getCount() == 0) {
							prepareInput();
						}
					}

				});

		attentionArchon
				.setOnExecuteAsyncTaskListener(new NeighborhoodAttentionsArchon.OnExecuteAsyncTaskListener() {

					@Override
					public NetworkAsyncTask getAsyncTask() {
						ll_attention_search_history.setVisibility(View.GONE);
						// The text is read when the task is built, not when the button is pressed,
						// so each refresh uses the field's current contents.
						return new NeighborhoodAttentionsSearchAsyncTask(
								attentionArchon.getAdapter().getModelCount(),
								_textInput.getText().toString());
					}

				});

		// Opens the keyboard after a delay once the view is set up, so typing can start right
		// away.
		prepareInput();
	}

	private void loadData() {
		attentionArchon.refresh();
	}

	private boolean verifyInput() {
		boolean verified = true;
		// length() counts characters in the field, so a single space still passes.
		if (_textInput.length() == 0) {
			GakkiAnimations.startShake(_textInput);
			verified = false;
		}
		return verified;
	}

	@Override
	protected void onReturn() {
		// The keyboard is closed before the base return handling runs.
		quitInput();
		super.onReturn();
	}

	public void prepareInput() {
		ApplicationUtils.openInputWindowDelay(_textInput);
	}

	public void quitInput() {
		ApplicationUtils.closeInputWindow(_textInput);
	}

}
