/*
 * Holds update information: a version string, a url string and a must-update flag; nothing here
 * compares versions.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class SettingUpdateModel  extends BaseModel implements ModelInterface{

	private String _version;
	private String _url;
	/**
	 * Stays false until set_mustupdate is called.
	 */
	private boolean _mustupdate;
	public String getVersion() {
		return _version;
	}
	public void setVersion(String version) {
		_version = version;
	}
	public String getUrl() {
		return _url;
	}
	public void setUrl(String url) {
		_url = url;
	}
	public boolean is_mustupdate() {
		return _mustupdate;
	}
	public void set_mustupdate(boolean _mustupdate) {
		this._mustupdate = _mustupdate;
	}
	@Override
	public void dispose() {
	
	}
}
