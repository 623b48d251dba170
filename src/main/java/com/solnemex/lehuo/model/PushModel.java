package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;

/**
 * A Umeng push for one user (ownerId): its type, title and content (a link to open), and whether
 * it was dismissed. Passed between receivers as an intent extra.
 */
public class PushModel extends BaseModel implements ModelInterface, Serializable {
	private static final long serialVersionUID = 1L;

	private int _id;
	private int _ownerId;
	private int _type;
	private String _title;
	private String _content;
	private boolean _dismiss;

	public void setId(int id) {
		_id = id;
	}

	public int getOwnerId() {
		return _ownerId;
	}

	public void setOwnerId(int ownerId) {
		_ownerId = ownerId;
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

	public String getContent() {
		return _content;
	}

	public void setContent(String content) {
		_content = content;
	}

	public boolean isDismiss() {
		return _dismiss;
	}

	public void setDismiss(boolean dismiss) {
		_dismiss = dismiss;
	}

	@Override
	public void dispose() {
	}
}
