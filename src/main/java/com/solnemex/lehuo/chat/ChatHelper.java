package com.solnemex.lehuo.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.solnemex.lehuo.chat.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the chat users known to this device (name, nick name and avatar by chat user name) and
 * signs out of the chat server.
 */
public class ChatHelper {

	private static ChatHelper instance;

	private final Map<String, EaseUser> contacts = new HashMap<String, EaseUser>();

	public static synchronized ChatHelper getInstance() {
		if (instance == null) {
			instance = new ChatHelper();
		}
		return instance;
	}

	/** Signs out of the chat server; callback may be null. */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, callback);
	}

	/** Stores or replaces the user's nick name and avatar. */
	public synchronized void saveContact(EaseUser user) {
		contacts.put(user.getUsername(), user);
	}

	/** The stored user of that chat user name, or a new one with no nick name or avatar. */
	public synchronized EaseUser getUserInfo(String username) {
		EaseUser user = contacts.get(username);
		return user != null ? user : new EaseUser(username);
	}
}
