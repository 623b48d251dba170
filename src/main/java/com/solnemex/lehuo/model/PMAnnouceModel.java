/*
 * Holds one announcement as plain fields filled through its setters; only the community name,
 * title and date can be read back. It neither extends BaseModel nor implements ModelInterface, so
 * it has no dispose step.
 */
package com.solnemex.lehuo.model;

/** One property announcement of the PMAnnounce list. */
public class PMAnnouceModel {
	private int _id;
	private String _source;
	/**
	 * _sourceName is stored apart from _source; nothing here derives one from the other.
	 */
	private String _sourceName;
	private String _communityName;
	private String _companyName;
	private String _title;
	/**
	 * The date stays the string given; nothing here parses or checks its format.
	 */
	private String _date;

	public void setId(int id) {
		this._id = id;
	}

	public void setSource(String source) {
		this._source = source;
	}

	public void setSourceName(String sourceName) {
		this._sourceName = sourceName;
	}

	public String getCommunityName() {
		return _communityName;
	}

	public void setCommunityName(String communityName) {
		this._communityName = communityName;
	}

	public void setCompanyName(String companyName) {
		this._companyName = companyName;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title) {
		this._title = title;
	}

	public String getDate() {
		return _date;
	}

	public void setDate(String date) {
		this._date = date;
	}
}
