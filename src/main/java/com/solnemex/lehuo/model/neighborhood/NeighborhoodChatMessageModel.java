/*
 * Holds one private message as fields set one by one; only the sender's user id can be read back.
 * dispose nulls the string fields and leaves both int ids untouched.
 */
package com.solnemex.lehuo.model.neighborhood;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * One private message: its sender, content, date and type.
 */
public class NeighborhoodChatMessageModel extends BaseModel implements ModelInterface {
	private int _id;
	private String _user;
	private int _userId;
	private String _avatar;
	private String _content;
	private String _date;
	private String _type;

	public void setId(int id) {
		_id = id;
	}

	public void setUser(String user) {
		_user = user;
	}

	public int getUserId() {
		return _userId;
	}

	public void setUserId(int id) {
		_userId = id;
	}

	public void setAvatar(String url) {
		_avatar = url;
	}

	public void setContent(String content) {
		_content = content;
	}

	public void setDate(String date) {
		_date = date;
	}

	/**
	 * Named set_type, unlike the other setters, so callers must use that exact name.
	 */
	public void set_type(String type) {
		_type = type;
	}

	@Override
	public void dispose() {
		// After dispose every string field reads as null, so reusing the model would show no text.
		_user = null;
		_avatar = null;
		_content = null;
		_date = null;
		_type = null;
	}
}
