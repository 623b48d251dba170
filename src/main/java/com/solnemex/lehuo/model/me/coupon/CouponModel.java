/*
 * Holds one coupon as plain fields set one by one, with its amounts as doubles and its validity
 * bounds as strings. No method here compares amounts or times; the caller reads the enable amount,
 * coupon amount, times, claim flag and enable quantity and tests them itself.
 */
package com.solnemex.lehuo.model.me.coupon;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * 优惠券：满 enableAmount 元减 couponAmount 元，在 beginTime 至 endTime 之间可用
 */
public class CouponModel extends BaseModel implements ModelInterface {
	/**
	 * A string, not a number, so compare ids with equals.
	 */
	private String id;
	private String name;
	private String remark;
	private String typeName;
	private String type;
	/**
	 * With enableAmount 100.0 and couponAmount 10.0, an order of 100 or more gets 10 off; both are
	 * doubles, so round before display.
	 */
	private double enableAmount;
	private double couponAmount;
	private String discount;
	/**
	 * Both times are kept as the strings given; this class neither parses them nor checks that the
	 * begin comes before the end.
	 */
	private String beginTime;
	private String endTime;
	/* 已领取 */
	private boolean get;
	/**
	 * enableQuantity can be read back; totalQuantity, below, can only be set.
	 */
	private int enableQuantity;
	private int totalQuantity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getEnableAmount() {
		return enableAmount;
	}

	public void setEnableAmount(double enableAmount) {
		this.enableAmount = enableAmount;
	}

	public double getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(double couponAmount) {
		this.couponAmount = couponAmount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public boolean isGet() {
		return get;
	}

	public void setGet(boolean get) {
		this.get = get;
	}

	public int getEnableQuantity() {
		return enableQuantity;
	}

	public void setEnableQuantity(int enableQuantity) {
		this.enableQuantity = enableQuantity;
	}

	public void setTotalQuantity(int totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	@Override
	public void dispose() {
	}
}
