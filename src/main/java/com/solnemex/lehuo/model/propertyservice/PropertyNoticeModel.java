/*
 * Holds one notice as fields set one by one: the community's id and name, the company's id and
 * name, a numeric type, a title, content and a date. The type, community name, title, content and
 * date can be read back; the ids and company name can only be set. dispose is empty, as every
 * field is an int or a String.
 */
package com.solnemex.lehuo.model.propertyservice;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/** A notice of the community's property company. */
public class PropertyNoticeModel extends BaseModel implements ModelInterface {

	private int _id;
	/**
	 * An int whose values this class neither checks nor names; the caller decides what each one
	 * means.
	 */
	private int _type;
	private int _communityId;
	private String _communityName;
	private int _companyId;
	private String _companyName;
	private String _title;
	private String _content;
	/**
	 * Kept as the string given; nothing here parses or formats it.
	 */
	private String _date;

	public void setId(int id) {
		this._id = id;
	}

	public int getType() {
		return _type;
	}

	public void setType(int type) {
		this._type = type;
	}

	public void setCommunityId(int communityId) {
		this._communityId = communityId;
	}

	public String getCommunityName() {
		return _communityName;
	}

	public void setCommunityName(String communityName) {
		this._communityName = communityName;
	}

	public void setCompanyId(int companyId) {
		this._companyId = companyId;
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

	public String getContent() {
		return _content;
	}

	public void setContent(String content) {
		this._content = content;
	}

	public String getDate() {
		return _date;
	}

	public void setDate(String date) {
		this._date = date;
	}

	@Override
	public void dispose() {
	}
}
