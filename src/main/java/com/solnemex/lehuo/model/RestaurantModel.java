/*
 * Carries one restaurant's listing data: identity, description, tags, contact and address,
 * location, rating, sales, delivery terms, opening state and payment options, each in its own
 * field with a getter and setter. The only derived values are getThumb and getImage, which both go
 * through getFirstImage and read just the first entry of the image list. dispose is empty, so an
 * instance keeps every field until it is garbage collected. Being Serializable allows Java
 * serialization of an instance, as long as everything its fields hold can be serialized too.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

public class RestaurantModel extends BaseModel implements ModelInterface,
													Serializable {
	
	private int _id;
	private String _name;
	private int _type;
	private int _state;
	private String _description;
	private String _tags;
	private List<ImageModel> _images;
	private String _phone;
	private String _address;
	private String _hours;
	private int _distance;
	/**
	 * The rating and the rating count are stored separately; nothing here averages them or ties
	 * one to the other.
	 */
	private double _starRated;
	private int _ratedcount;
	private int monthsales;		//月销量
	private double _latitude;
	private double _longitude;
	private double _startSendPrice;			//起送价
	private int sendNeedTime;				//送达所需时间
	private double _DISTRIBUTIONCHARGE;		//配送费用
	private String avatar;					//店面头像
	private String _announcement;			//公告	
	/**
	 * This is a plain flag set from outside; nothing here derives it from BizHoursStart and
	 * BizHoursEnd.
	 */
	private boolean opening;				//营业中(true)，已打烊(false)
	/**
	 * Business hours are kept as raw strings; setters check no format, and nothing here parses or
	 * compares them.
	 */
	private String BizHoursStart;		//营业时间开始
	private String BizHoursEnd;			//营业时间结束
	private int deliverytype;		//配送方式
	private boolean _onlinepay;		//是否支持在线支付
	private boolean _cashpay;		//是否支持货到付款
	
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String get_name() {
		return _name;
	}
	public void set_name(String _name) {
		this._name = _name;
	}
	public int get_type() {
		return _type;
	}
	public void set_type(int _type) {
		this._type = _type;
	}
	public int get_state() {
		return _state;
	}
	public void set_state(int _state) {
		this._state = _state;
	}
	public String get_description() {
		return _description;
	}
	public void set_description(String _description) {
		this._description = _description;
	}
	/**
	 * Returns the first image's thumbnail, or an empty string when the image list is null or
	 * empty, so callers need no null check on the list. With three images, only index 0 is read.
	 */
	public String getThumb() {
    	ImageModel m = getFirstImage();
    	return m != null ? m.getThumb() : "";
	}
    
    /**
     * Uses the same lookup as getThumb but returns getOriginal of the first image, again falling
     * back to an empty string when there is no image.
     */
    public String getImage() {
    	ImageModel m = getFirstImage();
    	return m != null ? m.getOriginal() : "";
	}
    
    /**
     * Checks for null before size, and size before get(0); on an empty list, get(0) would throw
     * IndexOutOfBoundsException.
     */
    private ImageModel getFirstImage() {
    	ImageModel model = null;
    	if (_images != null && _images.size() > 0)
    		model = _images.get(0);
    	
    	return model;
    }
    
    /**
     * Returns the stored list itself, not a copy, so edits made through it change what getThumb
     * and getImage return.
     */
    public List<ImageModel> getImages() {
    	return _images;
    }
    
    public void setImages(List<ImageModel> images) {
    	_images = images;
    }
	public String get_phone() {
		return _phone;
	}
	public void set_phone(String _phone) {
		this._phone = _phone;
	}
	public String get_address() {
		return _address;
	}
	public void set_address(String _address) {
		this._address = _address;
	}
	public String get_hours() {
		return _hours;
	}
	public void set_hours(String _hours) {
		this._hours = _hours;
	}
	public int get_distance() {
		return _distance;
	}
	public void set_distance(int _distance) {
		this._distance = _distance;
	}
	public double get_starRated() {
		return _starRated;
	}
	public void set_starRated(double _starRated) {
		this._starRated = _starRated;
	}
	public int get_ratedcount() {
		return _ratedcount;
	}
	public void set_ratedcount(int _ratedcount) {
		this._ratedcount = _ratedcount;
	}
	public int getMonthsales() {
		return monthsales;
	}
	public void setMonthsales(int monthsales) {
		this.monthsales = monthsales;
	}
	public double get_startSendPrice() {
		return _startSendPrice;
	}
	public void set_startSendPrice(double _startSendPrice) {
		this._startSendPrice = _startSendPrice;
	}
	public int getSendNeedTime() {
		return sendNeedTime;
	}
	public void setSendNeedTime(int sendNeedTime) {
		this.sendNeedTime = sendNeedTime;
	}
	public double get_latitude() {
		return _latitude;
	}
	public void set_latitude(double _latitude) {
		this._latitude = _latitude;
	}
	public double get_longitude() {
		return _longitude;
	}
	public void set_longitude(double _longitude) {
		this._longitude = _longitude;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String get_announcement() {
		return _announcement;
	}
	public void set_announcement(String _announcement) {
		this._announcement = _announcement;
	}
	public boolean isOpening() {
		return opening;
	}
	public void setOpening(boolean opening) {
		this.opening = opening;
	}
	public String getBizHoursStart() {
		return BizHoursStart;
	}
	public void setBizHoursStart(String bizHoursStart) {
		BizHoursStart = bizHoursStart;
	}
	public String getBizHoursEnd() {
		return BizHoursEnd;
	}
	public void setBizHoursEnd(String bizHoursEnd) {
		BizHoursEnd = bizHoursEnd;
	}
	public String get_tags() {
		return _tags;
	}
	public void set_tags(String _tags) {
		this._tags = _tags;
	}
	public int getDeliverytype() {
		return deliverytype;
	}
	public void setDeliverytype(int deliverytype) {
		this.deliverytype = deliverytype;
	}
	public double get_DISTRIBUTIONCHARGE() {
		return _DISTRIBUTIONCHARGE;
	}
	public void set_DISTRIBUTIONCHARGE(double _DISTRIBUTIONCHARGE) {
		this._DISTRIBUTIONCHARGE = _DISTRIBUTIONCHARGE;
	}
	
	public boolean is_onlinepay() {
		return _onlinepay;
	}
	public void set_onlinepay(boolean _onlinepay) {
		this._onlinepay = _onlinepay;
	}
	public boolean is_cashpay() {
		return _cashpay;
	}
	public void set_cashpay(boolean _cashpay) {
		this._cashpay = _cashpay;
	}
	/**
	 * Left empty, so dispose changes no field and the model stays fully readable afterwards.
	 */
	@Override
	public void dispose() {
		
	}
	
	
}
