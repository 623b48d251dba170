/*
 * Shows the user's follow list in a pull-to-refresh list and opens a chat with the tapped user.
 * onCreate builds the list through initView, then loadData attaches a fresh attentions task to the
 * RefreshListArchon and runs it; refreshes call loadData again. When a url extra was passed in, a
 * tap first asks for confirmation and forwards the url to ChatActivity; otherwise the chat opens
 * at once. Every path that opens the chat also closes this page.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.neighborhood.NeighbourhoodChatUserAdapter;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionsToAsyncTask;
import com.solnemex.lehuo.chat.activity.ChatActivity;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.utils.ToastUtils;

/**
 * 选择聊天用户页面
 */
public class NeighbourhoodChatUserActivity extends NavigationActivity {

	/**
	 * Intent extra key, used both to read the incoming url and to pass it on to ChatActivity.
	 */
	public final static String URL = "url";

	private NeighbourhoodChatUserAdapter _listAdapter;
	private RefreshListArchon listArchon;

	private String url;

	ImageButton im_titlebar_left;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_neighborhood_chat_user);
		
		// Null when the caller sent no url; that null later decides whether a tap asks for
		// confirmation.
		url = getIntent().getStringExtra(URL);
		
		initView();
		loadData();
		
		im_titlebar_left =(ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		listArchon = new RefreshListArchon(this,R.id.listView);
		listArchon.setRefreshing(true);
		listArchon
				.setOnLoadDataListener(new RefreshListArchon.OnLoadDataListener() {
					@Override
					public void onLoadData() {
						loadData();
					}
				});

		listArchon
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long l) {
						// Skips positions that are not data rows, so the cast to UserModel below
						// only sees real items.
						if (listArchon.isListViewItem(position)) {
							UserModel model = (UserModel) listArchon
									.getItem(position);
							final String objectId = model.getObjectId();
							// Stored as soon as the row is tapped, before any confirmation, so it
							// is saved even when the dialog is later cancelled.
							AppPreferences.saveToChatObjectId(objectId);
							final Intent intent = new Intent(
									NeighbourhoodChatUserActivity.this,
									ChatActivity.class);
							// With a url, the send needs confirming: confirm starts the chat
							// carrying both url and objectId, and cancel only closes this page.
							if (url != null) {
								MessageDialog messageDialog=new MessageDialog(NeighbourhoodChatUserActivity.this, "要发送给该用户吗？");
								messageDialog.setConfirmButton(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										intent.putExtra(URL, url);
										intent.putExtra("objectId", objectId);
										ToastUtils.show("发送成功！");
										startActivity(intent);
										finish();
									}
								});

								messageDialog.setCancelButton(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
										ToastUtils.show("取消发送");

									}
								});

								messageDialog.show();
							}else {
								// Without a url, only objectId is passed and the chat opens with
								// no dialog.
								intent.putExtra("objectId", objectId);
								startActivity(intent);
								finish();
							}


						}
					}
				});

		_listAdapter = new NeighbourhoodChatUserAdapter(this,
				listArchon.getListView());
		listArchon.setAdapter(_listAdapter);
	}

	private void loadData() {
		// A new task is built on every load, so it always gets the adapter's current model count
		// together with false.
		listArchon.setAsyncTask(new NeighborhoodAttentionsToAsyncTask(
				listArchon.getAdapter().getModelCount(),false));
		listArchon.executeAsyncTask();
	}
}
