/*
 * Holds one guide entry's data, with ids, texts, an appointment flag, limits, phone and image
 * string lists, type, url, area, community, content and order, filled through setters and read
 * back unchanged. The one conversion is setAppoint, which turns an int into the boolean read by
 * isAppoint. dispose is the one method with side effects: it nulls most reference fields, empties
 * the phone list in place, and hands the image list to BaseModel.dispose before nulling it, so
 * those getters return null afterwards.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

public class CommunityServiceGuideModel extends BaseModel implements
		ModelInterface, Serializable {
	/**
	 * The id is a long, so values beyond the int range are kept intact.
	 */
	private long _id;
	private String _name;
	private String _address;
	private String _conditions;
	private String _department;
	private String _description;

	private boolean _isAppoint;
	private String _forms;
	private int _limits;
	private List<String> _phones;
	private List<String> _images;
	private String _process;
	private String _requirements;
	private String _time;
	private int _type;
	private String _url;
	private String _areaId;

	private String _communityId;
	private String _content;
	private int _order;

	/**
	 * id
	 * 
	 * @return
	 */
	public long getId() {
		return _id;
	}

	/**
	 * id
	 * 
	 * @param id
	 */
	public void setId(long id) {
		this._id = id;
	}

	/**
	 * name
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this._name = name;
	}

	/**
	 * name
	 * 
	 * @return
	 */
	public String getName() {
		return _name;
	}

	/**
	 * address
	 * 
	 * @param address
	 */
	public void setAddress(String address) {
		this._address = address;
	}

	/**
	 * address
	 * 
	 * @return
	 */
	public String getAddress() {
		return _address;
	}

	public String get_communityId() {
		return _communityId;
	}

	public void set_communityId(String _communityId) {
		this._communityId = _communityId;
	}

	/**
	 * conditions
	 * 
	 * @param conditions
	 */
	public void setConditions(String conditions) {
		this._conditions = conditions;
	}

	/**
	 * conditions
	 * 
	 * @return
	 */
	public String getConditions() {
		return _conditions;
	}

	/**
	 * department
	 * 
	 * @param department
	 */
	public void setDepartment(String department) {
		this._department = department;
	}

	/**
	 * department
	 * 
	 * @return
	 */
	public String getDepartment() {
		return _department;
	}

	/**
	 * description
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this._description = description;
	}

	/**
	 * description
	 * 
	 * @return
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * appoint
	 * 
	 * @param appoint
	 */
	public void setAppoint(int appoint) {
		// Only exactly 1 becomes true; 0, 2 or -1 all give false, and the raw int is not kept.
		this._isAppoint = appoint == 1;
	}

	/**
	 * appoint
	 * 
	 * @return
	 */
	public boolean isAppoint() {
		return _isAppoint;
	}

	/**
	 * forms
	 * 
	 * @param forms
	 */
	public void setForms(String forms) {
		this._forms = forms;
	}

	/**
	 * forms
	 * 
	 * @return
	 */
	public String getForms() {
		return _forms;
	}

	/**
	 * limits
	 * 
	 * @param limits
	 */
	public void setLimits(int limits) {
		this._limits = limits;
	}

	/**
	 * limits
	 * 
	 * @return
	 */
	public int getLimits() {
		return _limits;
	}

	/**
	 * phones
	 * 
	 * @param phones
	 */
	public void setPhones(List<String> phones) {
		// Stores the caller's list itself, and dispose later clears this same instance, so the
		// caller's list ends up empty too.
		this._phones = phones;
	}

	/**
	 * phones
	 * 
	 * @return
	 */
	public List<String> getPhones() {
		return _phones;
	}

	/**
	 * images
	 * 
	 * @param images
	 */
	public void setImages(List<String> images) {
		// Images here are plain strings, not ImageModel objects, and no first-image helper reads
		// them.
		this._images = images;
	}

	/**
	 * images
	 * 
	 * @return
	 */
	public List<String> getImages() {
		return _images;
	}

	public void setProcess(String process) {
		this._process = process;
	}

	/**
	 * process
	 * 
	 * @return
	 */
	public String getProcess() {
		return _process;
	}

	/**
	 * requirements
	 * 
	 * @param requirements
	 */
	public void setRequirements(String requirements) {
		this._requirements = requirements;
	}

	/**
	 * requirements
	 * 
	 * @return
	 */
	public String getRequirements() {
		return _requirements;
	}

	/**
	 * time
	 * 
	 * @param time
	 */
	public void setTime(String time) {
		this._time = time;
	}

	/**
	 * time
	 * 
	 * @return
	 */
	public String getTime() {
		return _time;
	}

	/**
	 * type
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this._type = type;
	}

	/**
	 * type
	 * 
	 * @return
	 */
	public int getType() {
		return _type;
	}

	/**
	 * url
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this._url = url;
	}

	/**
	 * url
	 * 
	 * @return
	 */
	public String getUrl() {
		return _url;
	}

	public String get_areaId() {
		return _areaId;
	}

	public void set_areaId(String _areaId) {
		this._areaId = _areaId;
	}

	public String get_content() {
		return _content;
	}

	public void set_content(String _content) {
		this._content = _content;
	}

	public int get_order() {
		return _order;
	}

	public void set_order(int _order) {
		this._order = _order;
	}

	@Override
	public void dispose() {
		// Reference fields are set to null, so their getters return null after dispose; _id,
		// _isAppoint, _limits, _type, _order, _url and _communityId keep their values.
		_name = null;
		_address = null;
		_conditions = null;
		_department = null;
		_description = null;
		_forms = null;
		// The null check lets dispose run when phones were never set, and clear() runs before the
		// reference is dropped, which empties the shared list.
		if (_phones != null) {
			_phones.clear();
			_phones = null;
		}

		// The image list goes to BaseModel.dispose while still set, and only then is the field
		// nulled; nulling it first would pass null instead.
		super.dispose(_images);
		_images = null;

		_process = null;
		_requirements = null;
		_time = null;

		_areaId = null;
		_content = null;
	}

}
