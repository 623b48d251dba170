package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * A message pushed to this device: its type picks how it is shown, the title and description are
 * its text (a version and a download link for an update).
 */
public class PullMessageModel extends BaseModel implements ModelInterface {
	private int _id;
	private int _type;
	private String _title;
	private String _description;

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		_id = id;
	}

	public int getType() {
		return _type;
	}

	public void setType(int type) {
		_type = type;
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

	@Override
	public void dispose() {
	}
}
