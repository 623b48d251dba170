/*
 * Describes one deliverable goods item and the store selling it: price and unit strings, rating,
 * sales, count, description, producer, a seller list and two image lists. getThumb and getImage
 * read the first entry of _images, while getAvatar reads the first entry of _storeavatar; each
 * returns an empty string when its list is null or empty. All other members are plain getters and
 * setters that neither validate nor copy, and dispose clears nothing.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

public class StoreDeliver_GoodsModel extends BaseModel implements ModelInterface,
													Serializable {
	
	private int _id;
	private String _name;
	private int _type;
	/**
	 * Kept as a list of image models, although getAvatar only ever reads index 0.
	 */
	private List<ImageModel> _storeavatar;
	private double _starRated;
	private int _ratedcount;
	private int _monthsales;		//月销量
	/**
	 * A double with no currency handling; summing prices can show binary rounding, for example 0.1
	 * + 0.2 gives 0.30000000000000004.
	 */
	private double _price;
	/**
	 * A plain int with no bound check; the setter accepts any value, including negatives.
	 */
	private int _count;
	/**
	 * The unit fields are stored as separate strings; no method here joins them into one label.
	 */
	private String _priceunit;
	private String _priceunitname;
	private String _standardunit;
	private String _standardunitname;
	private String _standardunitextra;
	private List<ImageModel> _images;
	private int _storeid;
	private String _storename;
	private List<Business_SellerModel> sellerslist;
	private String description;				//简介
	private String producer;				//产地
	
	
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
	/**
	 * Reads _images, not _storeavatar, and gives an empty string when there is no goods image.
	 */
	public String getThumb() {
    	ImageModel m = getFirstImage();
    	return m != null ? m.getThumb() : "";
	}
    
    public String getImage() {
    	ImageModel m = getFirstImage();
    	return m != null ? m.getOriginal() : "";
	}
    
    /**
     * Checks null and then size, so get(0) never runs on an empty list.
     */
    private ImageModel getFirstImage() {
    	ImageModel model = null;
    	if (_images != null && _images.size() > 0)
    		model = _images.get(0);
    	
    	return model;
    }
	
	public List<ImageModel> getImages() {
		return _images;
	}
	/**
	 * Keeps the caller's list reference, so later changes to that list affect getThumb and
	 * getImage.
	 */
	public void setImages(List<ImageModel> _images) {
		this._images = _images;
	}
	public List<ImageModel> get_storeavatar() {
		return _storeavatar;
	}
	public void set_storeavatar(List<ImageModel> _storeavatar) {
		this._storeavatar = _storeavatar;
	}
	/**
	 * Returns getOriginal of the first store avatar; a list [a, b] yields a's original, and a null
	 * or empty list yields an empty string.
	 */
	public String getAvatar() {
    	ImageModel m = getFirstAvatar();
    	return m != null ? m.getOriginal() : "";
	}
	private ImageModel getFirstAvatar() {
    	ImageModel model = null;
    	if (_storeavatar != null && _storeavatar.size() > 0)
    		model = _storeavatar.get(0);
    	
    	return model;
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
	public int get_monthsales() {
		return _monthsales;
	}
	public void set_monthsales(int _monthsales) {
		this._monthsales = _monthsales;
	}
	public double get_price() {
		return _price;
	}
	public void set_price(double _price) {
		this._price = _price;
	}
	public int get_count() {
		return _count;
	}
	public void set_count(int _count) {
		this._count = _count;
	}
	public String get_priceunit() {
		return _priceunit;
	}
	public void set_priceunit(String _priceunit) {
		this._priceunit = _priceunit;
	}
	public String get_priceunitname() {
		return _priceunitname;
	}
	public void set_priceunitname(String _priceunitname) {
		this._priceunitname = _priceunitname;
	}
	public String get_standardunit() {
		return _standardunit;
	}
	public void set_standardunit(String _standardunit) {
		this._standardunit = _standardunit;
	}
	public String get_standardunitname() {
		return _standardunitname;
	}
	public void set_standardunitname(String _standardunitname) {
		this._standardunitname = _standardunitname;
	}
	public String get_standardunitextra() {
		return _standardunitextra;
	}
	public void set_standardunitextra(String _standardunitextra) {
		this._standardunitextra = _standardunitextra;
	}
	public List<Business_SellerModel> getSellerslist() {
		return sellerslist;
	}
	public void setSellerslist(List<Business_SellerModel> sellerslist) {
		this.sellerslist = sellerslist;
	}
	public int get_storeid() {
		return _storeid;
	}
	public void set_storeid(int _storeid) {
		this._storeid = _storeid;
	}
	public String get_storename() {
		return _storename;
	}
	public void set_storename(String _storename) {
		this._storename = _storename;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getProducer() {
		return producer;
	}
	public void setProducer(String producer) {
		this.producer = producer;
	}
	/**
	 * Empty: no field is cleared, so the item stays readable after dispose.
	 */
	@Override
	public void dispose() {
	
	}

}
