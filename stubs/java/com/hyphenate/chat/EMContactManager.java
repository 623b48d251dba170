// Stand-in for the Hyphenate chat SDK's contact manager: each user's contacts, kept in memory on
// this machine. A contact added is listed at once (no invitation to accept).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
	private final EMClient client;
	private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();

	EMContactManager(EMClient client) {
		this.client = client;
	}

	public synchronized void addContact(String username, String reason) throws HyphenateException {
		if (username == null || username.length() == 0) {
			throw new HyphenateException("user name is empty");
		}
		contactsOfCurrentUser().add(username);
	}

	public synchronized void deleteContact(String username) throws HyphenateException {
		contactsOfCurrentUser().remove(username);
	}

	/** The signed-in user's contacts, in the order they were added. */
	public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
		return new ArrayList<String>(contactsOfCurrentUser());
	}

	private Set<String> contactsOfCurrentUser() throws HyphenateException {
		String user = client.getCurrentUser();
		if (user == null) {
			throw new HyphenateException("no user signed in");
		}
		Set<String> set = contacts.get(user);
		if (set == null) {
			set = new LinkedHashSet<String>();
			contacts.put(user, set);
		}
		return set;
	}
}
