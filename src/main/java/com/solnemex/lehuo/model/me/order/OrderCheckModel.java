/*
 * Holds the result of a card check: a customer code, several serial numbers, the card number, the
 * amount, and an error code with its message. The class makes no decision on the error code; the
 * caller reads it and the serial numbers, and the amount can be set but not read back.
 */
package com.solnemex.lehuo.model.me.order;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * 社保卡验卡结果。errCode "0" 为成功，此时各流水号可交给银行程序付款。
 */
public class OrderCheckModel extends BaseModel implements ModelInterface {
	private String custCode;
	/**
	 * channelSerialNo and channelSerialNo2 are separate values with their own accessors, so keep
	 * them apart when passing them on.
	 */
	private String channelSerialNo;
	private String channelSerialNo2;
	private String clinicSerialNo;
	/**
	 * A serial number of its own, distinct from the channel and clinic ones above.
	 */
	private String serialNo;
	private String cardNo;
	private double amount;
	/**
	 * A string, so test it with equals("0") rather than ==, which compares references.
	 */
	private String errCode;
	private String errMessage;

	public String getCustCode() {
		return custCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public String getChannelSerialNo() {
		return channelSerialNo;
	}

	public void setChannelSerialNo(String channelSerialNo) {
		this.channelSerialNo = channelSerialNo;
	}

	public String getChannelSerialNo2() {
		return channelSerialNo2;
	}

	public void setChannelSerialNo2(String channelSerialNo2) {
		this.channelSerialNo2 = channelSerialNo2;
	}

	public String getClinicSerialNo() {
		return clinicSerialNo;
	}

	public void setClinicSerialNo(String clinicSerialNo) {
		this.clinicSerialNo = clinicSerialNo;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}

	@Override
	public void dispose() {
	}
}
