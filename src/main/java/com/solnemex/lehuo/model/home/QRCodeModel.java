package com.solnemex.lehuo.model.home;

import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;

/**
 * A QR code: the text of one's own code, or what the server says about a scanned one (the user it
 * names and whether that user is already linked).
 */
public class QRCodeModel implements ModelInterface, Serializable {
	private String code;
	private int resultType;
	private int userId;
	private String objectId;
	private String userName;
	private String userSignature;
	private String userAvatar;
	private boolean linked;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserSignature() {
		return userSignature;
	}

	public void setUserSignature(String userSignature) {
		this.userSignature = userSignature;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public boolean isLinked() {
		return linked;
	}

	public void setLinked(boolean linked) {
		this.linked = linked;
	}

	@Override
	public void dispose() {
	}
}
