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

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		_id = id;
	}

	public String getUser() {
		return _user;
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

	public String getAvatar() {
		return _avatar;
	}

	public void setAvatar(String url) {
		_avatar = url;
	}

	public String getContent() {
		return _content;
	}

	public void setContent(String content) {
		_content = content;
	}

	public String getDate() {
		return _date;
	}

	public void setDate(String date) {
		_date = date;
	}

	public String get_type() {
		return _type;
	}

	public void set_type(String type) {
		_type = type;
	}

	@Override
	public void dispose() {
		_user = null;
		_avatar = null;
		_content = null;
		_date = null;
		_type = null;
	}
}
