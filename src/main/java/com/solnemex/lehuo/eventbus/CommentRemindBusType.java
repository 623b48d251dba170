package com.solnemex.lehuo.eventbus;

/**
 * EventBus message posted when a push says someone commented: the push's id, title (the number of
 * new comments) and description.
 */
public class CommentRemindBusType {

	private int _id;
	private String _title;
	private String _description;

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		_id = id;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title) {
		_title = title;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}
}
