/*
 * Holds a merchant type write-only: id, name and order can be set but have no getters, and dispose
 * releases nothing.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * A merchant type: its id (text), name and sort order.
 */
public class Business_MerchantTypesModel extends BaseModel implements ModelInterface {
	private String _id;
	private String _name;
	private int _order;

	public void set_id(String _id) {
		this._id = _id;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	public void set_order(int _order) {
		this._order = _order;
	}

	@Override
	public void dispose() {
	}
}
