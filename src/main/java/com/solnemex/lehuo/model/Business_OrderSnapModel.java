/*
 * Holds one ordered item with its count, list price, paid price and images. Only the first image
 * is exposed, through getThumb and getImage. Snap id, paid price, state and merchant name have
 * setters only.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 订单中的一件商品（下单时的快照）。getThumb/getImage 取第一张图片，没有图片时为 null。
 */
public class Business_OrderSnapModel extends BaseModel implements ModelInterface, Serializable {
	private int snapid;
	private int id;
	private String name;
	private int count;
	/* 单价 */
	private double price;
	/* 实付单价 */
	private double actualprice;
	private String state;
	private int merchantid;
	private String merchantname;
	private int saleType;
	/**
	 * Null until setImages is called, and possibly empty afterwards; both getters below check for
	 * either case.
	 */
	private List<ImageModel> images;

	public void setSnapid(int snapid) {
		this.snapid = snapid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setActualprice(double actualprice) {
		this.actualprice = actualprice;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getMerchantid() {
		return merchantid;
	}

	public void setMerchantid(int merchantid) {
		this.merchantid = merchantid;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public int getSaleType() {
		return saleType;
	}

	public void setSaleType(int saleType) {
		this.saleType = saleType;
	}

	/**
	 * Keeps the caller's list itself, with no copy, so later changes the caller makes to it show
	 * through here.
	 */
	public void setImages(List<ImageModel> images) {
		this.images = images;
	}

	public String getThumb() {
		// Returns null, not an empty string, when there are no images; with images [a, b] it
		// returns a's thumb.
		return images == null || images.isEmpty() ? null : images.get(0).getThumb();
	}

	public String getImage() {
		return images == null || images.isEmpty() ? null : images.get(0).getOriginal();
	}

	@Override
	public void dispose() {
		// Passes the image list to the inherited dispose helper.
		dispose(images);
	}
}
