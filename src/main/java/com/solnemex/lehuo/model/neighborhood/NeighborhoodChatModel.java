/*
 * Holds one chat list entry: its id, an avatar URL, a user's id and name, the latest message with
 * its date, and two flags, all filled through setters after the no-argument constructor.
 */
package com.solnemex.lehuo.model.neighborhood;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class NeighborhoodChatModel extends BaseModel implements
		ModelInterface {
	private int _id;
	private String _avatar;
	private int _userId;
	private String _user;
	private String _lastMessage;
	/**
	 * The date is kept as whatever string the caller supplies; no parsing or formatting happens
	 * here.
	 */
	private String _lastDate;
	private boolean _isPublicUser;
	private boolean _isMicroBiz;

	public NeighborhoodChatModel() {

	}

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		_id = id;
	}

	public String getAvatar() {
		return _avatar;
	}

	public void setAvatar(String url) {
		this._avatar = url;
	}

	public int getUserId() {
		return _userId;
	}

	public void setUserId(int id) {
		_userId = id;
	}

	public String getUser() {
		return _user;
	}

	public void setUser(String user) {
		_user = user;
	}

	public String getLastMessage() {
		return _lastMessage;
	}

	public void setLastMessage(String message) {
		_lastMessage = message;
	}

	public String getLastDate() {
		return _lastDate;
	}

	public void setLastDate(String date) {
		_lastDate = date;
	}

	/**
	 * Accessor names repeat the field name with its underscore, so bean-style lookups see
	 * is_isPublicUser rather than isPublicUser; the same holds for is_isMicroBiz.
	 */
	public boolean is_isPublicUser() {
		return _isPublicUser;
	}

	public void set_isPublicUser(boolean _isPublicUser) {
		this._isPublicUser = _isPublicUser;
	}

	public boolean is_isMicroBiz() {
		return _isMicroBiz;
	}

	public void set_isMicroBiz(boolean _isMicroBiz) {
		this._isMicroBiz = _isMicroBiz;
	}

	/**
	 * Empty, so disposing leaves every reference in place.
	 */
	@Override
	public void dispose() {

	}

}
