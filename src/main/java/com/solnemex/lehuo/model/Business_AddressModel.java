/*
 * Holds one address record with a delivery address and pickup-store fields, each set and read
 * through plain accessors. Serializable works here because every field is an int or a String.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;

/**
 * 收货地址。realStoreId 为 0 时是配送地址，否则是自提门店地址。
 */
public class Business_AddressModel extends BaseModel implements ModelInterface, Serializable {
	private int id;
	private String name;
	private String phone;
	private String address;
	/**
	 * The community id is kept as text, unlike the numeric id.
	 */
	private String communityId;
	private String date;
	/* 自提门店 */
	private int realStoreId;
	private String realStoreName;
	private String realStoreTel;
	private String realStoreAddress;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * An int field that was never set reads as 0, which the class rule treats as a delivery
	 * address.
	 */
	public int getRealStoreId() {
		return realStoreId;
	}

	public void setRealStoreId(int realStoreId) {
		this.realStoreId = realStoreId;
	}

	public String getRealStoreName() {
		return realStoreName;
	}

	public void setRealStoreName(String realStoreName) {
		this.realStoreName = realStoreName;
	}

	public String getRealStoreTel() {
		return realStoreTel;
	}

	public void setRealStoreTel(String realStoreTel) {
		this.realStoreTel = realStoreTel;
	}

	public String getRealStoreAddress() {
		return realStoreAddress;
	}

	public void setRealStoreAddress(String realStoreAddress) {
		this.realStoreAddress = realStoreAddress;
	}

	/**
	 * Nothing to release: every field is a plain value or string.
	 */
	@Override
	public void dispose() {
	}
}
