/*
 * Holds a thumbnail URL and an original URL. On construction it reads the pixel width and height
 * from the thumbnail's name. If parsing fails at any step, both sizes stay 0. A static helper
 * collects the original URLs from a list.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

public class ImageModel extends BaseModel implements ModelInterface,
		Serializable {
	private String _thumb;
	private String _original;

	private int _width;
	private int _height;

	public String getThumb() {
		return _thumb;
	}

	public void setThumb(String _thumb) {
		this._thumb = _thumb;
	}

	public String getOriginal() {
		return _original;
	}

	public void setOriginal(String _original) {
		this._original = _original;
	}

	public int getWidth() {
		return _width;
	}

	public int getHeight() {
		return _height;
	}

	/**
	 * Thumb must not be null, because initImageSize calls split on it right away.
	 */
	public ImageModel(String thumb, String original) {
		this._thumb = thumb;
		this._original = original;
		initImageSize();
	}

	private void initImageSize() {
		String[] array = _thumb.split("@");
		if (array.length < 2)
			return;
		String size = array[1];
		if (size.contains(".")) {
			size = size.substring(0, size.indexOf("."));
		}
		String[] sizeArray = size.split("x");
		if (sizeArray.length != 2)
			return;
		// If a number will not parse, the exception is swallowed. If the width parsed, it keeps
		// its value, and the height stays 0.
		try {
			_width = Integer.valueOf(sizeArray[0]);
			_height = Integer.valueOf(sizeArray[1]);
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps the list order. A null list fails on size(), and an empty list gives an empty array.
	 */
	public static String[] getOriginalArray(List<ImageModel> list) {
		int l = list.size();
		String[] array = new String[l];
		for (int i = 0; i < l; i++) {
			array[i] = list.get(i).getOriginal();
		}
		return array;
	}

	@Override
	public void dispose() {
	}
}
