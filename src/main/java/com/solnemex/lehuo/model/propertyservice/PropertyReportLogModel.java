/*
 * Holds one log entry of a property report: id, description, name, phone, real name, date and a
 * numeric type. The type becomes a display label through a static lookup table. That table is
 * built once, on first use, from a string-array resource.
 */
package com.solnemex.lehuo.model.propertyservice;

import android.util.SparseArray;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class PropertyReportLogModel extends BaseModel implements ModelInterface {
	private long _id;
	private String _description;
	private String _name;
	private String _phone;
	private String _realName;
	private String _date;
	private int _type;

	/**
	 * Shared by all instances and stays null until getAllType first runs.
	 */
	private static SparseArray<String> _allType;

	/**
	 * The synchronized modifier stops two first callers from building the table at the same time
	 * or reading it half filled. The first call needs App.getContext() to be usable.
	 */
	private static synchronized SparseArray<String> getAllType() {
		if (_allType == null) {
			_allType = new SparseArray<String>();
			String[] arr = App.getContext().getResources()
					.getStringArray(R.array.community_property_report_receiver_type);

			// Keys are array positions, so a three-entry resource array maps types 0, 1 and 2 to
			// its entries in order.
			for (int i = 0, count = arr.length; i < count; i++) {
				_allType.put(i, arr[i]);
			}
		}
		return _allType;
	}

	/**
	 * Returns null for any type that has no matching array index, such as -1 or a value past the
	 * last entry.
	 */
	public static String getTypeName(int type) {
		return getAllType().get(type);
	}

	public long getId() {
		return _id;
	}

	public void setId(long id) {
		_id = id;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getDescription() {
		return _description;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getPhone() {
		return _phone;
	}

	public void setPhone(String phone) {
		_phone = phone;
	}

	public String getRealName() {
		return _realName;
	}

	public void setRealName(String name) {
		_realName = name;
	}

	public int getType() {
		return _type;
	}

	public void setType(int type) {
		this._type = type;
	}

	public String getDate() {
		return _date;
	}

	public void setDate(String date) {
		_date = date;
	}

	/**
	 * Clears only the string fields. The id and type keep their values, and the shared type table
	 * is left untouched.
	 */
	@Override
	public void dispose() {
		_description = null;
		_name = null;
		_phone = null;
		_realName = null;
		_date = null;
	}

}
