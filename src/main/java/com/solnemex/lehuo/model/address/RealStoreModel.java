/*
 * Holds one pickup store of a merchant as plain fields set one by one. Every field is an int or a
 * String, so there is nothing to release.
 */
package com.solnemex.lehuo.model.address;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * 商家的自提门店
 */
public class RealStoreModel extends BaseModel implements ModelInterface {
	private int id;
	/**
	 * Ties the store to its merchant; it can be set but is not read back through this class.
	 */
	private int merchantId;
	private String name;
	private String communityCode;
	/**
	 * Kept as a string, so leading zeros and separators in the number stay as given.
	 */
	private String tel;
	private String address;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCommunityCode(String communityCode) {
		this.communityCode = communityCode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Nothing to release: no field holds a list or another model.
	 */
	@Override
	public void dispose() {
	}
}
