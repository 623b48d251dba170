/*
 * Holds an int thumb value and a name string for one item through plain getters and setters, and
 * its dispose clears nothing.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class CommunityEducationHomeworkModel extends BaseModel implements ModelInterface{
	private int _thumb;
	private String _name;
	
	public int getThumb() {
		return _thumb;
	}
	
	public void setThumb(int thumb) {
		this._thumb = thumb;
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
