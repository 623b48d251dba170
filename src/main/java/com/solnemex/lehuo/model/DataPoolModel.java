/*
 * Pairs an int id, fixed at construction, with a replaceable tag of any type. dispose does
 * nothing, so the tag stays referenced.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class DataPoolModel extends BaseModel implements ModelInterface {
	private int _id;
	private Object _tag;

	public DataPoolModel(int id) {
		this._id = id;
	}

	public int getId() {
		return _id;
	}

	public Object getTag() {
		return _tag;
	}

	public void setTag(Object _tag) {
		this._tag = _tag;
	}

	@Override
	public void dispose() {
	}

}
