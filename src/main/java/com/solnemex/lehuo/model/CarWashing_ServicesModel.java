/*
 * Describes one service item: name, unit strings, price, rating figures, type and count, the store
 * it belongs to, and a nested list of Business_SellerModel entries. Setters fill it, and most
 * getters return the stored values directly. The exceptions are getAvatar, getThumb and getImage,
 * which read the first element of _storeavatar or _images and fall back to an empty string. Lists
 * are kept by reference and never copied, and dispose leaves everything in place.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

public class CarWashing_ServicesModel extends BaseModel implements ModelInterface,
Serializable{
	
	private int _id;
	private String _name;
	private String _priceunit;
	private String _priceunitname;
	private String _standardunit;
	private String _standardunitname;
	private String _standardunitextra;
	private double _price;
	private double _starRated;// 星级-评论
	private int _ratedcount;// 评论数
	private int _monthsales;//月销量
	
	
	/**
	 * Holds the caller's list instance, and serializing this object also serializes each
	 * Business_SellerModel in it.
	 */
	private List<Business_SellerModel> sellerslist;//商家列表
	
	private int _type;
	/**
	 * _count is an unchecked int, and nothing here ties it to _price or computes a total.
	 */
	private int _count;
	private int _storeid;
	private String _storename;
	/**
	 * The store avatar is a list of images rather than a single string; getAvatar reads only its
	 * first element.
	 */
	private List<ImageModel> _storeavatar;
	
	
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


	public double get_price() {
		return _price;
	}


	public void set_price(double _price) {
		this._price = _price;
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
	

	public List<Business_SellerModel> getSellerslist() {
		return sellerslist;
	}


	public void setSellerslist(List<Business_SellerModel> sellerslist) {
		this.sellerslist = sellerslist;
	}


	public int get_type() {
		return _type;
	}


	public void set_type(int _type) {
		this._type = _type;
	}


	public int get_count() {
		return _count;
	}


	public void set_count(int _count) {
		this._count = _count;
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

	
	public List<ImageModel> get_storeavatar() {
		return _storeavatar;
	}


	public void set_storeavatar(List<ImageModel> _storeavatar) {
		this._storeavatar = _storeavatar;
	}


	/**
	 * avatar
	 * 
	 * @return
	 */
	public String getAvatar() {
		// Returns the original of element 0 of _storeavatar, or an empty string when that list is
		// null or empty; _images is not consulted.
		ImageModel image = getFirstAvatar();
		return image != null ? image.getOriginal() : "";
	}

	/**
	 * first avatar
	 * 
	 * @return
	 */
	private ImageModel getFirstAvatar() {
		return _storeavatar != null && _storeavatar.size() > 0 ? _storeavatar.get(0) : null;
	}
	
	private String description;
	private String producer;

	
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
	 * Reads _images, not _storeavatar, so an item with only a store avatar gets an empty thumb.
	 */
	public String getThumb() {
		ImageModel image = getFirstImage();
		return image != null ? image.getThumb() : "";
	}

	public String getImage() {
		ImageModel image = getFirstImage();
		return image != null ? image.getOriginal() : "";
	}

	/**
	 * The null test precedes size() to avoid a NullPointerException on an unset list.
	 */
	private ImageModel getFirstImage() {
		return _images != null && _images.size() > 0 ? _images.get(0) : null;
	}

	private List<ImageModel> _images;

	public List<ImageModel> getImages() {
		return _images;
	}

	public void setImages(List<ImageModel> images) {
		this._images = images;
	}
	
	
	/**
	 * dispose is empty, so all lists, sellerslist included, remain referenced after the call.
	 */
	@Override
	public void dispose() {
				
	}
	
}
