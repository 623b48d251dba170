/*
 * Holds one entry of an order's flow history; only the content and date can be read back. It
 * implements Serializable, and every field is an int or a String, so default serialization covers
 * it.
 */
package com.solnemex.lehuo.model.me;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;

/**
 * 订单流转记录：谁在何时做了什么
 */
public class MyOrder_FlowsModel extends BaseModel implements ModelInterface, Serializable {
	private int id;
	/**
	 * The actor's numeric id, while user holds the name shown; the two are set separately.
	 */
	private int userid;
	private String user;
	private String content;
	private String date;

	public void setId(int id) {
		this.id = id;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public void dispose() {
	}
}
