/*
 * Models one community service reservation. It holds an int type, a state, second-based
 * timestamps, an address, phone numbers and a list of log entries. Type labels come from a shared
 * SparseArray that is built lazily from the reservation-type string array, with each index used as
 * the code. The same table serves both the static getTypeName and the instance method
 * getTypeString. dispose clears the date and passes the log list to the base class before dropping
 * it.
 */
package com.solnemex.lehuo.model;

import android.util.SparseArray;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.utils.FormatUtils;

import java.sql.Date;
import java.util.List;

/**
 * reservation
 * 
 */
public class CommunityServiceReservationModel extends BaseModel implements
		ModelInterface {
	/**
	 * Shared by all instances, and null until getAllType fills it on first use.
	 */
	private static SparseArray<String> _allType;

	/**
	 * Built under the class lock from the reservation-type array, so the type codes run from 0 to
	 * length-1.
	 */
	private static synchronized SparseArray<String> getAllType() {
		if (_allType == null) {
			_allType = new SparseArray<String>();
			String[] array = App
					.getContext()
					.getResources()
					.getStringArray(
							R.array.community_service_reservation_type);
			int count = array.length;
			for (int i = 0; i < count; i++)
				_allType.put(i, array[i]);
		}
		return _allType;
	}

	/**
	 * Lets callers get a label without an instance, and returns null for an unknown code.
	 */
	public static String getTypeName(int type) {
		SparseArray<String> array = getAllType();
		return array.get(type);
	}

	private long _id;
	private int _businessId;
	private String _date;
	private String _name;
	private int _state;
	private int _type;
	/**
	 * Held in seconds, which is why getAppointTimeString multiplies it by 1000.
	 */
	private long _appointTime;
	private long _startTime;
	private long _endTime;
	private int _limits;
	private int _rated;
	private String _address;
	private List<String> _phones;
	/**
	 * Each entry is a CommunityServiceReservationLogModel, whose own type labels come from a
	 * different resource array than this class's.
	 */
	private List<CommunityServiceReservationLogModel> _logs;

	public long getId() {
		return _id;
	}

	public void setId(long _id) {
		this._id = _id;
	}

	public int getBusinessId() {
		return _businessId;
	}

	public void setBusinessId(int _businessId) {
		this._businessId = _businessId;
	}

	public String getName() {
		return _name;
	}

	public void setName(String _name) {
		this._name = _name;
	}

	public int getState() {
		return _state;
	}

	public void setState(int _state) {
		this._state = _state;
	}

	public int getType() {
		return _type;
	}

	/**
	 * Reads the same shared table using this object's _type, so an unset type of 0 gives the first
	 * label.
	 */
	public String getTypeString() {
		SparseArray<String> array = getAllType();
		return array.get(_type);
	}

	public void setType(int _type) {
		this._type = _type;
	}

	public long getAppointTime() {
		return _appointTime;
	}

	public String getAppointTimeString() {
		// Date expects milliseconds, so seconds are scaled. For example, 1,500,000,000 becomes
		// 1,500,000,000,000 ms. FormatUtils decides the output pattern.
		Date d = new Date(_appointTime * 1000);
		return FormatUtils.convertDateToString(d);
	}

	public void setAppointTime(long _appointTime) {
		this._appointTime = _appointTime;
	}

	public long getStartTime() {
		return _startTime;
	}

	public void setStartTime(long _startTime) {
		this._startTime = _startTime;
	}

	public long getEndTime() {
		return _endTime;
	}

	public void setEndTime(long _endTime) {
		this._endTime = _endTime;
	}

	public int getLimits() {
		return _limits;
	}

	public void setLimits(int _limits) {
		this._limits = _limits;
	}

	public int getRated() {
		return _rated;
	}

	public void setRated(int _rated) {
		this._rated = _rated;
	}

	public String getDate() {
		return _date;
	}

	public void setDate(String _date) {
		this._date = _date;
	}

	public String getAddress() {
		return _address;
	}

	public void setAddress(String _address) {
		this._address = _address;
	}

	public List<String> getPhones() {
		return _phones;
	}

	public void setPhones(List<String> _mobiles) {
		this._phones = _mobiles;
	}

	public void setLogs(List<CommunityServiceReservationLogModel> _logs) {
		this._logs = _logs;
	}

	public List<CommunityServiceReservationLogModel> getLogs() {
		return _logs;
	}

	@Override
	public void dispose() {
		_date = null;
		// The log list is passed to the base dispose before the field is cleared. Reversing these
		// two steps would hand it null.
		super.dispose(_logs);
		_logs = null;
	}
}
