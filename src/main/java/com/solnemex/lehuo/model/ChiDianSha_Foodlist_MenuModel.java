package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * A food-list category of a merchant's menu, with the number of its services picked so far.
 */
public class ChiDianSha_Foodlist_MenuModel extends BaseModel implements ModelInterface {
	private int _id;
	private String _name;
	private int _order;
	private int _count;

	public void setId(int id) {
		_id = id;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setOrder(int order) {
		_order = order;
	}

	public void setCount(int count) {
		_count = count;
	}

	@Override
	public void dispose() {
	}
}
