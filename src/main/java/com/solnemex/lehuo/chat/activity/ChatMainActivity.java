/*
 * Adds a contacts tab to the conversation screen it inherits from ChatMessageActivity. Two title
 * buttons switch which of the two lists is visible. contactsTask fetches the contacts of the
 * stored user object id; its result fills ContactAdapter and stores each contact in ChatHelper,
 * and then the conversations are refreshed so they can show the stored nick names. Choosing a
 * contact opens its chat through openChat.
 */
package com.solnemex.lehuo.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.chat.ChatContactsDataAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.chat.ChatHelper;
import com.solnemex.lehuo.chat.domain.EaseUser;
import com.solnemex.lehuo.model.chat.ChatContactsDataModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat home: the conversations (as ChatMessageActivity) and, on the other tab, the contacts
 * the server gives for the signed-in user. A contact opens ChatActivity.
 */
public class ChatMainActivity extends ChatMessageActivity {

	private ContactAdapter contactAdapter;
	private TaskArchon contactsTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final ListView conversationsView = (ListView) findViewById(R.id.lv_chat_conversations);
		final ListView contactsView = (ListView) findViewById(R.id.lv_chat_contacts);
		contactAdapter = new ContactAdapter();
		contactsView.setAdapter(contactAdapter);
		contactsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The contact's user name is its contact object id, set when the list was built.
				openChat(contactAdapter.getItem(position).getUsername());
			}
		});
		// Each tab shows its own list and hides the other; neither reloads data.
		findViewById(R.id.tv_chat_main_conversations).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				conversationsView.setVisibility(View.VISIBLE);
				contactsView.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.tv_chat_main_contacts).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				conversationsView.setVisibility(View.GONE);
				contactsView.setVisibility(View.VISIBLE);
			}
		});

		contactsTask = new TaskArchon(this, 0);
		// Unlike the lookup in ChatActivity, confirm is left enabled here, and onConfirm below
		// runs loadContacts again.
		contactsTask.setWaitingEnabled(false);
		contactsTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				ChatContactsDataModel model = (ChatContactsDataModel) ((ModelEvent) event).getModel();
				List<EaseUser> contacts = new ArrayList<EaseUser>();
				// Each bean becomes an EaseUser keyed by its contact object id, with the avatar
				// passed through NetUrl.getUserAvatar; saveContact replaces any entry of the same
				// name.
				for (ChatContactsDataModel.ContactsDataBean bean : model.getContactsData()) {
					EaseUser user = new EaseUser(bean.getContactObjectId());
					user.setNick(bean.getContactsNick());
					user.setAvatar(NetUrl.getUserAvatar(bean.getContactsAvatar()));
					ChatHelper.getInstance().saveContact(user);
					contacts.add(user);
				}
				// The list is replaced, not appended to, so a reload shows only the newest
				// contacts.
				contactAdapter.contacts = contacts;
				contactAdapter.notifyDataSetChanged();
				// The conversations now have their nick names.
				refreshConversations();
			}
		});
		contactsTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				loadContacts();
			}
		});
		loadContacts();
	}

	@Override
	protected int getLayout() {
		return R.layout.em_activity_chat_main;
	}

	private void loadContacts() {
		// The object id is read on each load, so a reload after confirm uses the one stored at
		// that moment.
		contactsTask.executeAsyncTask(new ChatContactsDataAsyncTask(AppPreferences.loadUserObjectId()));
	}

	private class ContactAdapter extends BaseAdapter {
		/**
		 * Empty until the first load, so the tab starts blank.
		 */
		List<EaseUser> contacts = new ArrayList<EaseUser>();

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public EaseUser getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.em_row_contact, parent, false);
			EaseUser user = getItem(position);
			((TextView) view.findViewById(R.id.tv_contact_name)).setText(user.getNick());
			// Glide loads the avatar off the main thread and, on a recycled row, replaces the
			// earlier load into the same ImageView.
			Glide.with(ChatMainActivity.this).load(user.getAvatar()).into((ImageView) view.findViewById(R.id.iv_contact_avatar));
			return view;
		}
	}
}
