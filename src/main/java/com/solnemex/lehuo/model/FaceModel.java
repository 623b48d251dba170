/*
 * Describes one cell in a face picker. It is either a face image with its text code, marked
 * ACTION_FACE, or an image bound to another action such as ACTION_DELETE, which has no code.
 * Callers should check getAction before using getCode.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class FaceModel extends BaseModel implements ModelInterface {

	private int _image;
	private String _code;
	private int _action;
	public static final int ACTION_FACE = 0;
	public static final int ACTION_DELETE = 1;

	public int getImage() {
		return _image;
	}

	public void setImage(int _image) {
		this._image = _image;
	}

	public String getCode() {
		return _code;
	}

	public void setCode(String _code) {
		this._code = _code;
	}

	public int getAction() {
		return _action;
	}

	public void setAction(int _action) {
		this._action = _action;
	}

	/**
	 * A face built from a code is always tagged ACTION_FACE.
	 */
	public FaceModel(int image, String code) {
		this._image = image;
		this._code = code;
		this._action = ACTION_FACE;
	}

	/**
	 * Leaves the code null, so an action cell has no text to insert.
	 */
	public FaceModel(int image, int action) {
		this._image = image;
		this._code = null;
		this._action = action;
	}

	@Override
	public void dispose() {
		this._code = null;
	}

}
