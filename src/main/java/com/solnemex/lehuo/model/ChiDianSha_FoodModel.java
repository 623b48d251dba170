/*
 * Holds one item's id, name, type, rating, monthly sales, price, count, price and standard unit
 * strings, description, producer and an image list as independently settable fields. Getters
 * return the stored values directly. The exceptions are getThumb and getImage, which read only the
 * first ImageModel in _images and return an empty string when that list is null or empty.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

public class ChiDianSha_FoodModel extends BaseModel implements ModelInterface,
Serializable {
	private int _id;
private String _name;
private int _type;
private double _starRated;// 星级-评论
private int _ratedcount;// 评论数
private int _monthsales;//月销量
private double _price;
/**
 * _count is an unchecked int, so zero or negative values are stored as given.
 */
private int _count;

private String _priceunit;
private String _priceunitname;
private String _standardunit;
private String _standardunitname;
/**
 * The unit strings are stored as given with no parsing, and nothing here combines them with
 * _price.
 */
private String _standardunitextra;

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


public String getThumb() {
	ImageModel image = getFirstImage();
	return image != null ? image.getThumb() : "";
}

/**
 * Same fallback as getThumb but returns element 0's original; a one-image list and a ten-image
 * list give the same result when their first elements match.
 */
public String getImage() {
	ImageModel image = getFirstImage();
	return image != null ? image.getOriginal() : "";
}

private ImageModel getFirstImage() {
	return _images != null && _images.size() > 0 ? _images.get(0) : null;
}

/**
 * Kept by reference from setImages, so later edits by the caller change what getThumb and getImage
 * return.
 */
private List<ImageModel> _images;

public List<ImageModel> getImages() {
	return _images;
}

public void setImages(List<ImageModel> images) {
	this._images = images;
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
	 * dispose does nothing, so all fields keep their values.
	 */
	@Override
	public void dispose() {

		
	}

	
}
