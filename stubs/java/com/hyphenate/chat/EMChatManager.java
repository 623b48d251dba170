// Stand-in for the Hyphenate chat SDK's chat manager: the conversations of each user, kept in
// memory on this machine, and the listeners told of messages sent to the signed-in user.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private final EMClient client;
	/** Owner user name to (other user name to conversation). */
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

	EMChatManager(EMClient client) {
		this.client = client;
	}

	/** Conversations are held in memory from the start, so there is nothing to load. */
	public void loadAllConversations() {
	}

	public void addMessageListener(EMMessageListener listener) {
		listeners.add(listener);
	}

	public void removeMessageListener(EMMessageListener listener) {
		listeners.remove(listener);
	}

	/** The signed-in user's conversation with the given user, or null when there is none yet. */
	public synchronized EMConversation getConversation(String username) {
		return conversationsOf(client.getCurrentUser()).get(username);
	}

	/** The signed-in user's conversations by the other user's name, oldest first. */
	public synchronized Map<String, EMConversation> getAllConversations() {
		return new LinkedHashMap<String, EMConversation>(conversationsOf(client.getCurrentUser()));
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversationsOf(client.getCurrentUser()).values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * Sends a message on this machine. The sender is the signed-in user unless the message was
	 * given another one (setFrom), which is how a message from someone else reaches this user.
	 * The message joins the sender's conversation with the receiver, and the receiver's
	 * conversation with the sender as unread. When the receiver is the signed-in user, the
	 * registered listeners are told on the main thread. Nothing is sent when no sender is known.
	 */
	public void sendMessage(EMMessage message) {
		String me = client.getCurrentUser();
		synchronized (this) {
			if (message.getFrom() == null) {
				message.setFrom(me);
			}
			String from = message.getFrom();
			String to = message.getTo();
			if (from == null || to == null) {
				return;
			}
			if (!from.equals(to)) {
				conversation(from, to).add(message, false);
			}
			conversation(to, from).add(message, true);
			if (!to.equals(me)) {
				return;
			}
		}
		final List<EMMessage> received = Collections.singletonList(message);
		Runnable tell = new Runnable() {
			@Override
			public void run() {
				for (EMMessageListener listener : listeners) {
					listener.onMessageReceived(received);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			tell.run();
		} else {
			new Handler(Looper.getMainLooper()).post(tell);
		}
	}

	private Map<String, EMConversation> conversationsOf(String owner) {
		Map<String, EMConversation> map = conversations.get(owner);
		if (map == null) {
			map = new LinkedHashMap<String, EMConversation>();
			if (owner != null) {
				conversations.put(owner, map);
			}
		}
		return map;
	}

	private EMConversation conversation(String owner, String with) {
		Map<String, EMConversation> map = conversationsOf(owner);
		EMConversation conversation = map.get(with);
		if (conversation == null) {
			conversation = new EMConversation(with);
			map.put(with, conversation);
		}
		return conversation;
	}
}
