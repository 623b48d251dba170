/*
 * Builds the list from the chat client's map of all conversations and keeps it current. onCreate
 * wires the back button, the adapter and a message listener. onResume rebuilds the list, and each
 * received message rebuilds it again on the UI thread. refreshConversations is the single path
 * that fills the adapter, and it replaces the adapter's list as a whole rather than editing it.
 * The listener is added in onCreate and removed in onDestroy, so a refresh can still run while the
 * activity is paused.
 */
package com.solnemex.lehuo.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.chat.ChatHelper;
import com.solnemex.lehuo.chat.EaseConstant;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The signed-in user's conversations, the latest first, each with the other user's nick name, the
 * latest message and the unread count. A conversation opens ChatActivity; the list follows what
 * arrives while the screen is shown.
 */
public class ChatMessageActivity extends Activity {

	/**
	 * Created in onCreate before the listener is registered, so every refresh, from onResume or
	 * from a message, finds it set.
	 */
	protected ConversationAdapter conversationAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A subclass can return another layout from getLayout. That layout must still hold the
		// title bar button and list ids looked up below, or findViewById returns null and the
		// calls on it throw.
		setContentView(getLayout());

		findViewById(R.id.im_titlebar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		conversationAdapter = new ConversationAdapter();
		ListView listView = (ListView) findViewById(R.id.lv_chat_conversations);
		listView.setAdapter(conversationAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's conversation id is what openChat passes to ChatActivity as the user id
				// extra.
				openChat(conversationAdapter.getItem(position).conversationId());
			}
		});
		// Added here and removed only in onDestroy, so messages that arrive while the screen is
		// paused still trigger a refresh.
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}

	protected int getLayout() {
		return R.layout.em_activity_chat_message;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on each resume picks up unread counts and last messages that changed while
		// another screen was in front.
		refreshConversations();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The anonymous listener holds a reference to this activity, so removing it here lets the
		// chat client drop that reference once the screen is gone.
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
	}

	protected void openChat(String username) {
		startActivity(new Intent(this, ChatActivity.class).putExtra(EaseConstant.EXTRA_USER_ID, username));
	}

	protected void refreshConversations() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		// Conversations with no last message are left out. This also protects the comparator and
		// getView, which both call getLastMessage() with no null check.
		for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
			if (conversation.getLastMessage() != null) {
				list.add(conversation);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				// Comparing b before a gives newest first: for times 100 (a) and 200 (b),
				// Long.compare(200, 100) is positive, so a sorts after b. Long.compare also avoids
				// the overflow that casting a long difference to int could cause.
				return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
			}
		});
		// The list is swapped as a whole, and notifyDataSetChanged then makes the list view rebind
		// its rows from the new list.
		conversationAdapter.conversations = list;
		conversationAdapter.notifyDataSetChanged();
	}

	/**
	 * Only onMessageReceived acts. Command messages, read and delivery acks, and message changes
	 * leave the list unchanged until the next resume or received message.
	 */
	private final EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			// the chat library tells of messages on its own thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Posted to the UI thread because the adapter, which refreshConversations
					// changes, is read by the list view on that thread.
					refreshConversations();
				}
			});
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

	/**
	 * Positions index the sorted list last set by refreshConversations. getItemId returns the
	 * position, so ids do not follow a conversation across refreshes.
	 */
	protected class ConversationAdapter extends BaseAdapter {
		List<EMConversation> conversations = new ArrayList<EMConversation>();

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view below is set on each call, including the badge's
			// visibility. Without that, a reused row could keep the badge of its earlier
			// conversation.
			View view = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.em_row_conversation, parent, false);
			EMConversation conversation = getItem(position);
			int unread = conversation.getUnreadMsgCount();
			((TextView) view.findViewById(R.id.tv_conversation_name)).setText(
					ChatHelper.getInstance().getUserInfo(conversation.conversationId()).getNick());
			((TextView) view.findViewById(R.id.tv_conversation_message)).setText(conversation.getLastMessage().getText());
			TextView unreadView = (TextView) view.findViewById(R.id.tv_conversation_unread);
			unreadView.setText(String.valueOf(unread));
			// With zero unread the badge is GONE and takes no space; a count of 3 shows "3".
			unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			return view;
		}
	}
}
