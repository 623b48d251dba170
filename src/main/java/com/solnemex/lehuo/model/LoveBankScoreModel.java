package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * One entry of a love-bank user's score history: the points, what they were for and when.
 */
public class LoveBankScoreModel implements ModelInterface {

	private int _value;
	private String _title;
	private String _date;

	public int getValue() {
		return _value;
	}
	public void setValue(int value) {
		_value = value;
	}
	public String getTitle() {
		return _title;
	}
	public void setTitle(String title) {
		_title = title;
	}
	public String getDate() {
		return _date;
	}
	public void setDate(String date) {
		_date = date;
	}

	@Override
	public void dispose() {
		_title = null;
		_date = null;
	}
}
