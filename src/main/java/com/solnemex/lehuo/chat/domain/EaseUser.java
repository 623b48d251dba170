package com.solnemex.lehuo.chat.domain;

/**
 * A chat user: the chat user name (the app user's object id) with the nick name and avatar shown
 * for it.
 */
public class EaseUser {

	private final String username;
	private String nick;
	private String avatar;

	public EaseUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	/** The nick name, or the user name when no nick name is set. */
	public String getNick() {
		return nick == null || nick.length() == 0 ? username : nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
