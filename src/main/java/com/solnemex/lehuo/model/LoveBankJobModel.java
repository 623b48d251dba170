/*
 * Models a volunteer job entry. It holds a community, contact name and phone, content, a people
 * count, start and end time strings, an address and body, state flags and a date. Its type is
 * stored as a String key from "1" to "4". A fixed static map turns each key into a display label.
 * dispose clears the name, phone, content and type.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LoveBankJobModel extends BaseModel implements ModelInterface {
	/**
	 * Types are string keys, not ints, so comparisons and lookups must use the string form, for
	 * example "1".
	 */
	public static final String TYPE_ONE = "1";
	public static final String TYPE_TWO = "2";
	public static final String TYPE_THREE = "3";
	public static final String TYPE_FOUR = "4";

	private int _id;
	private String _communityId;
	private String _communityName;
	private String _type;
	private String _phone;
	private String _name;
	private String _content;
	private int _people;
	private String _startTime;
	private String _endTime;
	/**
	 * An int count kept apart from _isAccepted. Setting one does not update the other.
	 */
	private int _accept;
	private String _address;
	private String _body;
	private int _state;
	private boolean _isAccepted;
	private String _date;
	/**
	 * Filled once in the static initializer. The LinkedHashMap keeps the order TYPE_ONE to
	 * TYPE_FOUR for anything that iterates it.
	 */
	private static final HashMap<String, String> _map;
	static {
		_map = new LinkedHashMap<String, String>();
		_map.put(TYPE_ONE, "爱心邀约");
		_map.put(TYPE_TWO, "爱心招募");
		_map.put(TYPE_THREE, "爱心公益");
		_map.put(TYPE_FOUR, "爱心服务");
	}

	/**
	 * Returns null for a null key or any key other than "1" to "4", for example "5" or "01".
	 */
	public static String getTypeName(String key) {
		if (_map.containsKey(key))
			return _map.get(key);
		return null;
	}

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		this._id = id;
	}

	public String getCommunityId() {
		return _communityId;
	}

	public void setCommunityId(String id) {
		this._communityId = id;
	}

	public String getCommunityName() {
		return _communityName;
	}

	public void setCommunityName(String name) {
		this._communityName = name;
	}

	public String getPhone() {
		return _phone;
	}

	public void setPhone(String phone) {
		this._phone = phone;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public String getContent() {
		return _content;
	}

	public void setContent(String content) {
		this._content = content;
	}

	public int getPeople() {
		return _people;
	}

	public void setPeople(int people) {
		this._people = people;
	}

	public String getStartTime() {
		return _startTime;
	}

	public void setStartTime(String time) {
		this._startTime = time;
	}

	public String getEndTime() {
		return _endTime;
	}

	public void setEndTime(String time) {
		this._endTime = time;
	}

	public int getState() {
		return _state;
	}

	public void setState(int state) {
		this._state = state;
	}

	public boolean isAccepted() {
		return _isAccepted;
	}

	public void setAccepted(boolean accept) {
		this._isAccepted = accept;
	}

	public String getDate() {
		return _date;
	}

	public void setDate(String date) {
		this._date = date;
	}

	public int getAccept() {
		return this._accept;
	}

	public void setAccept(int accept) {
		this._accept = accept;
	}

	public String getType() {
		return _type;
	}

	public void setType(String type) {
		_type = type;
	}

	public String getAddress() {
		return _address;
	}

	public void setAddress(String _address) {
		this._address = _address;
	}

	public String getBody() {
		return _body;
	}

	public void setBody(String _body) {
		this._body = _body;
	}

	/**
	 * After this runs, getType() is null, so getTypeName(getType()) also returns null.
	 */
	@Override
	public void dispose() {
		_name = null;
		_phone = null;
		_content = null;
		_type = null;
	}

}
