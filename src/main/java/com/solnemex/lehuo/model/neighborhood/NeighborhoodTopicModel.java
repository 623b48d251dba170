package com.solnemex.lehuo.model.neighborhood;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * A topic of the local topic history: its row id and its name.
 */
public class NeighborhoodTopicModel extends BaseModel implements ModelInterface {
	private int _id;
	private String _name;

	public void setID(int id) {
		_id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	@Override
	public void dispose() {
		_name = null;
	}
}
