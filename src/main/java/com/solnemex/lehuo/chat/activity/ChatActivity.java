/*
 * Runs a one-to-one chat screen on the chat library's EMClient. onCreate checks the target user
 * name, wires the title, input box and message list, registers a message listener and starts a
 * profile lookup; onDestroy removes the listener. refresh is the one place that reloads the
 * conversation into MessageAdapter, marks it read and posts the app-wide unread flag; it runs at
 * start, after each send and when a message from this user arrives. MessageAdapter asks
 * rowProvider which messages get a custom row.
 */
package com.solnemex.lehuo.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.chat.GetUserIdByObjectIdAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.chat.ChatHelper;
import com.solnemex.lehuo.chat.EaseConstant;
import com.solnemex.lehuo.chat.domain.EaseUser;
import com.solnemex.lehuo.chat.widget.chatrow.EaseChatRow;
import com.solnemex.lehuo.chat.widget.chatrow.EaseChatRowMy;
import com.solnemex.lehuo.chat.widget.chatrow.EaseCustomChatRowProvider;
import com.solnemex.lehuo.eventbus.HomeNotifyEventBusType;
import com.solnemex.lehuo.model.chat.GetUserIdByObjectIdModel;
import com.solnemex.lehuo.utils.ToastUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with one user, named by the chat user name in the "objectId" extra: lists the messages of
 * the conversation, sends what is typed, and shows what arrives while it is open. With a "url"
 * extra (a link passed on by NeighbourhoodChatUserActivity) the link is sent on opening, not again
 * when the screen is recreated.
 */
public class ChatActivity extends Activity {

	/**
	 * The other user's chat name; the listener and the adapter compare each message's sender with
	 * it.
	 */
	private String toChatUsername;

	private TextView titleView;
	private EditText inputView;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);

		toChatUsername = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
		// A missing or empty name ends the screen before the listener is added or anything is
		// loaded.
		if (toChatUsername == null || toChatUsername.length() == 0) {
			ToastUtils.show(getString(R.string.chat_user_empty));
			finish();
			return;
		}

		titleView = (TextView) findViewById(R.id.tv_chat_title);
		// Shows the stored nick, or that of a new EaseUser when none is stored; loadUser replaces
		// it once the profile arrives.
		titleView.setText(ChatHelper.getInstance().getUserInfo(toChatUsername).getNick());
		inputView = (EditText) findViewById(R.id.et_chat_message);
		adapter = new MessageAdapter();
		((ListView) findViewById(R.id.lv_chat_messages)).setAdapter(adapter);

		findViewById(R.id.im_titlebar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so input of only spaces counts as empty and is not sent.
				String text = inputView.getText().toString().trim();
				if (text.length() == 0) {
					ToastUtils.show(getString(R.string.chat_message_empty));
					return;
				}
				sendText(text);
				inputView.setText("");
			}
		});

		// The listener is added before the first refresh, so a message arriving in between is
		// either read by that refresh or reported to the listener.
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
		refresh();
		loadUser();

		String url = getIntent().getStringExtra("url");
		// savedInstanceState is null only on the first creation, so a recreated screen does not
		// send the link twice.
		if (url != null && savedInstanceState == null) {
			sendText(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
	}

	private void sendText(String text) {
		EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
		// Reloads the list and the unread flag after handing the message to the chat library.
		refresh();
	}

	/** Shows the conversation's messages, marks them read and tells the chat mark what is left unread. */
	private void refresh() {
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
		// With no conversation yet, the list keeps what it shows, but the unread flag is still
		// posted.
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
			adapter.messages = conversation.getAllMessages();
			adapter.notifyDataSetChanged();
		}
		// The count covers every conversation and is taken after this one is marked read, so it is
		// true only while some other chat still has unread messages.
		EventBus.getDefault().post(new HomeNotifyEventBusType(
				EMClient.getInstance().chatManager().getUnreadMsgsCount() != 0));
	}

	/** Looks up the other user's nick name and avatar, for the title and the conversation list. */
	private void loadUser() {
		TaskArchon task = new TaskArchon(this, 0);
		task.setWaitingEnabled(false);
		task.setConfirmEnabled(false);
		task.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				// The result is cast to ModelEvent and GetUserIdByObjectIdModel; the saved contact
				// makes getUserInfo return this nick and avatar elsewhere, such as in the row
				// sender names.
				GetUserIdByObjectIdModel model = (GetUserIdByObjectIdModel) ((ModelEvent) event).getModel();
				EaseUser user = new EaseUser(toChatUsername);
				user.setNick(model.getNickName());
				user.setAvatar(model.getAvatar());
				ChatHelper.getInstance().saveContact(user);
				titleView.setText(user.getNick());
			}
		});
		task.executeAsyncTask(new GetUserIdByObjectIdAsyncTask(toChatUsername));
	}

	private final EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			for (EMMessage message : messages) {
				// Only messages from this user count; one refresh covers the whole batch, so the
				// loop stops at the first match.
				if (toChatUsername.equals(message.getFrom())) {
					// the chat library tells of messages on its own thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refresh();
						}
					});
					return;
				}
			}
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	/** A message with a "src" attribute (a promotion image) gets the EaseChatRowMy row. */
	private final EaseCustomChatRowProvider rowProvider = new EaseCustomChatRowProvider() {
		@Override
		public int getCustomChatRowTypeCount() {
			// One custom type, numbered 1; type 0 is the plain text row.
			return 1;
		}

		@Override
		public int getCustomChatRowType(EMMessage message) {
			try {
				// Only the presence of src matters: getStringAttribute throws HyphenateException
				// when it is missing, which gives type 0.
				message.getStringAttribute("src");
				return 1;
			} catch (HyphenateException e) {
				return 0;
			}
		}

		@Override
		public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
			// Null for type 0, which getView never asks for because it builds that row itself.
			return getCustomChatRowType(message) == 1 ? new EaseChatRowMy(ChatActivity.this, message, position, adapter) : null;
		}
	};

	/** The messages, oldest first: text rows (sender and text) and the provider's custom rows. */
	private class MessageAdapter extends BaseAdapter {
		List<EMMessage> messages = new ArrayList<EMMessage>();

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two types, 0 and 1, which keeps every getItemViewType value below the count as
			// ListView requires.
			return 1 + rowProvider.getCustomChatRowTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return rowProvider.getCustomChatRowType(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			if (getItemViewType(position) > 0) {
				// ListView hands back only views of the same type, so a reused custom row is an
				// EaseChatRow and is just set up again.
				EaseChatRow row = convertView instanceof EaseChatRow ? (EaseChatRow) convertView
						: rowProvider.getCustomChatRow(message, position, this);
				row.setUpView(message, position);
				return row;
			}
			View view = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.em_row_message, parent, false);
			// A message is mine when its sender is not the other user: a sender equal to
			// toChatUsername shows that user's stored nick, and any other sender shows the chat_me
			// text.
			boolean mine = !toChatUsername.equals(message.getFrom());
			((TextView) view.findViewById(R.id.tv_row_from)).setText(mine ? getString(R.string.chat_me)
					: ChatHelper.getInstance().getUserInfo(toChatUsername).getNick());
			((TextView) view.findViewById(R.id.tv_row_text)).setText(message.getText());
			return view;
		}
	}
}
