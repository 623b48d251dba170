// Stand-in for the Hyphenate chat SDK's message: a text from one user to another, with string
// attributes, kept in memory on this machine.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	private final String to;
	private final String text;
	private final long msgTime = System.currentTimeMillis();
	private final Map<String, String> attributes = new HashMap<String, String>();
	private String from;

	private EMMessage(String text, String to) {
		this.text = text;
		this.to = to;
	}

	/** A text message to the given user; it goes out with EMChatManager.sendMessage. */
	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(content, username);
	}

	/** The sender; null until sent, unless set. */
	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	/** When the message was made, in milliseconds since the epoch. */
	public long getMsgTime() {
		return msgTime;
	}

	public synchronized void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/** Throws when the message has no such attribute. */
	public synchronized String getStringAttribute(String name) throws HyphenateException {
		String value = attributes.get(name);
		if (value == null) {
			throw new HyphenateException("no attribute " + name);
		}
		return value;
	}
}
