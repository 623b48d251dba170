package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * One menu entry: its type and name, and for "view" and "url" entries the key and param.
 */
public class LoveBank_MenuModel implements ModelInterface {

	private String _type;
	private String _name;
	private String _key;
	private String _param;
	public void setType(String type) {
		_type = type;
	}
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		_name = name;
	}
	public void setKey(String key) {
		_key = key;
	}
	public void setParam(String param) {
		_param = param;
	}

	@Override
	public void dispose() {
	}
}
