/*
 * Holds a shared link as an id with its address, title and thumbnail, each with a getter and
 * setter. dispose nulls the three strings and keeps the id, so the id stays readable afterwards.
 */
package com.solnemex.lehuo.model.neighborhood;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * The link a post shares: its id, address, title and thumbnail.
 */
public class NeighborhoodLinkModel extends BaseModel implements ModelInterface {
	private int _id;
	private String _url;
	private String _title;
	private String _thumb;

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		_id = id;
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

	public String getThumb() {
		return _thumb;
	}

	public void setThumb(String thumb) {
		_thumb = thumb;
	}

	@Override
	public void dispose() {
		// Only reference fields are cleared; an int cannot be null.
		_url = null;
		_title = null;
		_thumb = null;
	}
}
