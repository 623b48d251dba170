package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * One avatar the user may pick: its image Url and the Name that is sent back when it is chosen.
 */
public class UserAvatarModel extends BaseModel implements ModelInterface {
	private String _url;
	private String _name;

	public String getUrl() {
		return _url;
	}

	public void setUrl(String url) {
		this._url = url;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	@Override
	public void dispose() {
	}
}
