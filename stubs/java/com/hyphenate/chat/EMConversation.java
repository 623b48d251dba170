// Stand-in for the Hyphenate chat SDK's conversation: one user's messages with another user, in
// memory on this machine, and how many of them are unread.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String conversationId;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadCount;

	EMConversation(String conversationId) {
		this.conversationId = conversationId;
	}

	/** The other user's name. */
	public String conversationId() {
		return conversationId;
	}

	public synchronized int getUnreadMsgCount() {
		return unreadCount;
	}

	public synchronized void markAllMessagesAsRead() {
		unreadCount = 0;
	}

	/** The messages, oldest first. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	/** The newest message, or null. */
	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	synchronized void add(EMMessage message, boolean unread) {
		messages.add(message);
		if (unread) {
			unreadCount++;
		}
	}
}
