// Stand-in for the Hyphenate chat SDK's client: keeps conversations, messages and contacts in
// memory on this machine. Any non-empty user name signs in; the password is not checked.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
	private static final EMClient INSTANCE = new EMClient();

	private final EMChatManager chatManager = new EMChatManager(this);
	private final EMContactManager contactManager = new EMContactManager(this);
	private String currentUser;

	public static EMClient getInstance() {
		return INSTANCE;
	}

	/**
	 * Signs the user in and answers the callback at once, on the calling thread: onSuccess, or
	 * onError when the user name is empty. Each user keeps its own conversations and contacts.
	 */
	public void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.length() == 0) {
			callback.onError(1, "user name is empty");
			return;
		}
		synchronized (this) {
			currentUser = userName;
		}
		callback.onSuccess();
	}

	/** Signs out; the stored conversations and contacts stay for the next sign-in. */
	public void logout(boolean unbindToken, EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** The signed-in user name, or null. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public EMContactManager contactManager() {
		return contactManager;
	}
}
