/*
 * Holds the answer to placing an order: a count, the new order number in value, and an error code
 * with message; only value can be read back.
 */
package com.solnemex.lehuo.model.me.order;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * 下单结果：value 是新订单号
 */
public class OrderCreateModel extends BaseModel implements ModelInterface {
	private int count;
	/**
	 * A string, so an order number keeps any leading zeros.
	 */
	private String value;
	private int errorCode;
	private String errorMessage;

	public void setCount(int count) {
		this.count = count;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public void dispose() {
	}
}
