/*
 * Holds one favourite: its own id, the sharer's id, name and avatar, the saved link's id, address,
 * title and thumbnail, and the save time. Every field but the thumbnail has a getter. dispose
 * nulls the six string fields and keeps the three int ids, so a disposed model still reports its
 * ids but no text.
 */
package com.solnemex.lehuo.model.neighborhood;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * One favourite: the saved link (id, address, title, thumbnail), the user who shared it and the
 * date it was saved.
 */
public class NeighborhoodFavoriteModel extends BaseModel implements ModelInterface {
	/**
	 * Identifies the favourite itself; _linkId, below, identifies the link it points to.
	 */
	private int _id;
	private int _userId;
	private String _user;
	private String _avatar;
	private int _linkId;
	private String _url;
	private String _title;
	private String _thumb;
	/**
	 * The save time stays the string given; nothing here parses it.
	 */
	private String _time;

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		_id = id;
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

	public String getAvatar() {
		return _avatar;
	}

	public void setAvatar(String url) {
		_avatar = url;
	}

	public int getLinkId() {
		return _linkId;
	}

	public void setLinkId(int id) {
		_linkId = id;
	}

	public String getUrl() {
		return _url;
	}

	public void setUrl(String url) {
		_url = url;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title) {
		_title = title;
	}

	public void setThumb(String thumb) {
		_thumb = thumb;
	}

	public String getTime() {
		return _time;
	}

	public void setTime(String time) {
		_time = time;
	}

	@Override
	public void dispose() {
		// The ids are ints and are left as they are.
		_user = null;
		_avatar = null;
		_url = null;
		_title = null;
		_thumb = null;
		_time = null;
	}
}
