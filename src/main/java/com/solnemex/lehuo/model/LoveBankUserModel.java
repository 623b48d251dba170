/*
 * Holds one user's record as plain fields with matching getters and setters, plus a list of score
 * models; nothing here computes, checks or converts any value. dispose drops only the name, phone
 * and ID card strings, leaving the id, the date, the three score numbers and the score list in
 * place.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.ArrayList;

public class LoveBankUserModel extends BaseModel implements ModelInterface{

	private int _id;
	private String _name;
	private String _idCard;
	private String _phone;
	private long _date;
	private long _scoreYear;
	private long _scoreTotal;
	private long _scoreTarget;
	/**
	 * getScores and setScores pass this same list reference in and out, so any change made through
	 * a returned list also shows up in this model.
	 */
	private ArrayList<LoveBankScoreModel> _scores;
	public int getId() {
		return _id;
	}
	public void setId(int id) {
		_id = id;
	}
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		_name = name;
	}
	public String getIdCard() {
		return _idCard;
	}
	public void setIdCard(String idCard) {
		_idCard = idCard;
	}
	public String getPhone() {
		return _phone;
	}
	public void setPhone(String phone) {
		_phone = phone;
	}
	public long getDate() {
		return _date;
	}
	public void setDate(long date) {
		_date = date;
	}
	public long getScoreYear() {
		return _scoreYear;
	}
	public void setScoreYear(long score) {
		_scoreYear = score;
	}
	public long getScoreTotal() {
		return _scoreTotal;
	}
	public void setScoreTotal(long score) {
		_scoreTotal = score;
	}
	public long getScoreTarget() {
		return _scoreTarget;
	}
	public void setScoreTarget(long score) {
		_scoreTarget = score;
	}
	public ArrayList<LoveBankScoreModel> getScores() {
		return _scores;
	}
	public void setScores(ArrayList<LoveBankScoreModel> scores) {
		_scores = scores;
	}
	@Override
	public void dispose() {
		_name = null;
		_phone = null;
		_idCard = null;
	}

}
