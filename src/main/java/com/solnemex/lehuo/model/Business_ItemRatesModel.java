/*
 * Holds one rating, filled through setters. Id and user id have setters but no getters, so only
 * the level, comment, date, user name and avatar can be read back.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * One rating of a merchant's item: the level, comment and date, and the user who gave it.
 */
public class Business_ItemRatesModel extends BaseModel implements ModelInterface {
	private int _id;
	/**
	 * Kept as a double, so a fractional level such as 4.5 survives.
	 */
	private double _ratelevel;
	private String _ratecontent;
	private String _date;
	private int _userid;
	private String _username;
	private String _avatar;

	public void setId(int id) {
		_id = id;
	}

	public double getRatelevel() {
		return _ratelevel;
	}

	public void setRatelevel(double ratelevel) {
		_ratelevel = ratelevel;
	}

	public String getRatecontent() {
		return _ratecontent;
	}

	public void setRatecontent(String ratecontent) {
		_ratecontent = ratecontent;
	}

	public String getDate() {
		return _date;
	}

	public void setDate(String date) {
		_date = date;
	}

	public void setUserid(int userid) {
		_userid = userid;
	}

	public String getUsername() {
		return _username;
	}

	public void setUsername(String username) {
		_username = username;
	}

	public String getAvatar() {
		return _avatar;
	}

	public void setAvatar(String avatar) {
		_avatar = avatar;
	}

	/**
	 * Nothing to release: the fields are numbers and strings.
	 */
	@Override
	public void dispose() {
	}
}
