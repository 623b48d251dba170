/*
 * Holds one payment of an order: channel code, channel name, amount, account, channel id and date.
 * It implements Serializable with only doubles and strings as fields, so default serialization
 * covers it; only the channel name, amount and account can be read back.
 */
package com.solnemex.lehuo.model.me;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;

/**
 * 订单的一笔支付
 */
public class MyOrder_PayInfosModel extends BaseModel implements ModelInterface, Serializable {
	private String payChannel;
	private String payChannelName;
	/**
	 * A double: round it, for example to two decimals, before showing it or adding several
	 * payments together.
	 */
	private double payAmount;
	/* 付款账户，如社保卡号 */
	private String account;
	private String payChannelId;
	/**
	 * Kept as the string given; nothing here parses it.
	 */
	private String payDate;

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getPayChannelName() {
		return payChannelName;
	}

	public void setPayChannelName(String payChannelName) {
		this.payChannelName = payChannelName;
	}

	public double getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(double payAmount) {
		this.payAmount = payAmount;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPayChannelId(String payChannelId) {
		this.payChannelId = payChannelId;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	@Override
	public void dispose() {
	}
}
