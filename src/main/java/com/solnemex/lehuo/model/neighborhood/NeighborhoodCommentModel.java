/*
 * Holds one comment or like entry on a post: who wrote it, whom it replies to, its text and time,
 * optional quoted text and image, and ownership and like flags. NeighborhoodPostModel keeps lists
 * of this type for both its likes and its writes, and _postId ties each entry back to its post.
 */
package com.solnemex.lehuo.model.neighborhood;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class NeighborhoodCommentModel extends BaseModel implements
		ModelInterface {
	private String _avatar;
	private int _userId;
	private String _user;
	/**
	 * Reply target id and name are set independently of each other; the int id stays 0 when it is
	 * never set.
	 */
	private int _replyUserId;
	private String _replyUser;
	private boolean _isLike;
	private String _content;
	/**
	 * Time is stored as a raw string, with no date handling in this class.
	 */
	private String _time;
	private String _quoteText;
	private String _quoteImage;
	private int _id;

	private int _postId;
	private boolean _isOwn;

	public NeighborhoodCommentModel() {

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

	public void setAvatar(String avatar) {
		this._avatar = avatar;
	}

	public int getUserId() {
		return _userId;
	}

	public void setUserId(int userId) {
		this._userId = userId;
	}

	public String getUser() {
		return _user;
	}

	public void setUser(String user) {
		_user = user;
	}

	public int getReplyUserId() {
		return _replyUserId;
	}

	public void setReplyUserId(int user) {
		_replyUserId = user;
	}

	public String getReplyUser() {
		return _replyUser;
	}

	public void setReplyUser(String user) {
		_replyUser = user;
	}

	/**
	 * Read and written as isLike and setLike rather than through names matching the field.
	 */
	public boolean isLike() {
		return _isLike;
	}

	public void setLike(boolean like) {
		_isLike = like;
	}

	public String getContent() {
		return _content;
	}

	public void setContent(String content) {
		_content = content;
	}

	public String getTime() {
		return _time;
	}

	public void setTime(String time) {
		_time = time;
	}

	public String getQuoteText() {
		return _quoteText;
	}

	public void setQuoteText(String text) {
		_quoteText = text;
	}

	public String getQuoteImage() {
		return _quoteImage;
	}

	public void setQuoteImage(String image) {
		_quoteImage = image;
	}

	public int getPostId() {
		return _postId;
	}

	public void setPostId(int postId) {
		this._postId = postId;
	}

	public boolean isOwn() {
		return _isOwn;
	}

	public void setOwn(boolean isOwn) {
		this._isOwn = isOwn;
	}

	/**
	 * Empty, so every string stays referenced after disposal.
	 */
	@Override
	public void dispose() {

	}
}
