/*
 * Describes one second-hand listing: who posted it, its title, content, price, state, community,
 * date and images. getThumb and getImage read only the first image through getFirstImage and fall
 * back to an empty string. Unlike RestaurantModel, dispose nulls every reference field and empties
 * the image list, so an instance should not be read after dispose.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

public class SecondHandDealsModel extends BaseModel implements ModelInterface,
												Serializable{

	private int _id;
	private String _objectId;
	private String _name;
	private String _title;
	private int _type;
	private int _userId;
	private String _avatar;
	private String _content;
	/**
	 * The date is held as a string, not a timestamp, so nothing here parses or orders it.
	 */
	private String _date;
	private double _price;
	private int _state;
	private List<ImageModel> _images;
	private String _communityId;
	private String _communityName;
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String get_communityId() {
		return _communityId;
	}
	public void set_communityId(String _communityId) {
		this._communityId = _communityId;
	}
	public String get_communityName() {
		return _communityName;
	}
	public void set_communityName(String _communityName) {
		this._communityName = _communityName;
	}
	public String get_name() {
		return _name;
	}
	public void set_name(String _name) {
		this._name = _name;
	}
	public int get_userId() {
		return _userId;
	}
	public void set_userId(int _userId) {
		this._userId = _userId;
	}
	public String get_objectId() {
		return _objectId;
	}
	public void set_objectId(String _objectId) {
		this._objectId = _objectId;
	}
	public String get_title() {
		return _title;
	}
	public void set_title(String _title) {
		this._title = _title;
	}
	public int get_type() {
		return _type;
	}
	public void set_type(int _type) {
		this._type = _type;
	}
	public String get_content() {
		return _content;
	}
	public void set_content(String _content) {
		this._content = _content;
	}
	public String get_avatar() {
		return _avatar;
	}
	public void set_avatar(String _avatar) {
		this._avatar = _avatar;
	}
	public String get_date() {
		return _date;
	}
	public void set_date(String _date) {
		this._date = _date;
	}
	public double get_price() {
		return _price;
	}
	public void set_price(double _price) {
		this._price = _price;
	}
	public int get_state() {
		return _state;
	}
	public void set_state(int _state) {
		this._state = _state;
	}
	/**
	 * Returns an empty string rather than null when there is no image, so a thumbnail appears only
	 * once setImages has been given a non-empty list.
	 */
	public String getThumb() {
    	ImageModel m = getFirstImage();
    	return m != null ? m.getThumb() : "";
	}
    
    public String getImage() {
    	ImageModel m = getFirstImage();
    	return m != null ? m.getOriginal() : "";
	}
    
    private ImageModel getFirstImage() {
    	ImageModel model = null;
    	if (_images != null && _images.size() > 0)
    		model = _images.get(0);
    	
    	return model;
    }
    
    public List<ImageModel> getImages() {
    	return _images;
    }
    
    public void setImages(List<ImageModel> images) {
    	_images = images;
    }

	@Override
	public void dispose() {
		// After these assignments the string getters return null, while primitive fields such as
		// _id, _price and _state keep their values.
		_communityName = null;
		_communityId = null;
		_name = null;
		_objectId = null;
		_title = null;
		_content = null;
		_avatar = null;
		_date = null;
		// clear() empties the list object itself, so anyone else holding the same reference, such
		// as an earlier caller of getImages, also sees it emptied before the field is nulled.
		if (_images != null)
			_images.clear();
		_images = null;
	}
}
