/*
 * Holds one reservation log entry as plain fields: description, department, person name, an
 * integer type and a date string. It also maps that integer type to a display label through a
 * single shared SparseArray. That table is built once from a string-array resource, and each array
 * index becomes the type code. The application context must therefore be ready before the first
 * label lookup.
 */
package com.solnemex.lehuo.model;

import android.util.SparseArray;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class CommunityServiceReservationLogModel extends BaseModel implements
		ModelInterface {
	/**
	 * Stays null until getAllType first runs, then is shared by every caller and never rebuilt.
	 */
	private static SparseArray<String> _allType;

	/**
	 * Synchronized so two first callers cannot each build a table. A three-item array yields the
	 * keys 0, 1 and 2.
	 */
	private static synchronized SparseArray<String> getAllType() {
		if (_allType == null) {
			_allType = new SparseArray<String>();
			String[] array = App
					.getContext()
					.getResources()
					.getStringArray(
							R.array.community_property_report_receiver_type);
			int count = array.length;
			for (int i = 0; i < count; i++)
				_allType.put(i, array[i]);
		}
		return _allType;
	}

	/**
	 * Returns null when the code is outside the array's index range, for example -1.
	 */
	public static String getTypeName(int type) {
		SparseArray<String> array = getAllType();
		return array.get(type);
	}

	private long _id;
	private String _description;
	private String _department;
	private String _realName;
	private int _type;
	private String _date;

	public long getId() {
		return _id;
	}

	public void setId(long id) {
		this._id = id;
	}

	public void setDescription(String description) {
		this._description = description;
	}

	public String getDescription() {
		return this._description;
	}

	public String getDepartment() {
		return _department;
	}

	public void setDepartment(String _department) {
		this._department = _department;
	}

	public String getRealName() {
		return _realName;
	}

	public void setRealName(String _realName) {
		this._realName = _realName;
	}

	public int getType() {
		return _type;
	}

	public void setType(int _type) {
		this._type = _type;
	}

	public String getDate() {
		return _date;
	}

	public void setDate(String _date) {
		this._date = _date;
	}

	@Override
	public void dispose() {
		_description = null;
		_department = null;
		_realName = null;
		_realName = null;
		_date = null;
	}

}
