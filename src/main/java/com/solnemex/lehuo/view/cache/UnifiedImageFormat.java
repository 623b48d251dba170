package com.solnemex.lehuo.view.cache;

/**
 * How an image is kept: its kind (the same numbers as UnifiedImageView.setImageUrl's type) and
 * the zoom it was reduced by. The same url can be cached once per format.
 */
public class UnifiedImageFormat {

	private final int _type;
	private final int _zoom;

	public UnifiedImageFormat(int type, int zoom) {
		_type = type;
		_zoom = zoom;
	}

	public String getKey() {
		return _type + "_" + _zoom;
	}
}
