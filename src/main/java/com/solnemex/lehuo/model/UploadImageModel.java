/*
 * Holds an image picked for upload, with its thumbnail drawable and path. setImage stores both
 * bitmaps together and sets IsMounted to true, and dispose recycles them.
 */
package com.solnemex.lehuo.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class UploadImageModel extends BaseModel implements ModelInterface {

	private BitmapDrawable _thumb;
	private Bitmap _image;
	private String _path;
	private boolean _isMounted;
	
	public BitmapDrawable getThumb() {
		return _thumb;
	}
	
	public Bitmap getImage() {
		return _image;
	}
	
	public void setImage(Bitmap image, BitmapDrawable thumb) {
		_image = image;
		_thumb = thumb;
		_isMounted = true;
	}
	
	public String getPath() {
		return _path;
	}
	
	public void setPath(String path) {
		_path = path;
	}
	
	public boolean IsMounted() {
		return _isMounted;
	}

	@Override
	public void dispose() {
		// Checks getBitmap first, so recycle is never called on null; clearing the callback drops
		// the drawable's reference to its holder.
		if (_thumb != null && _thumb.getBitmap() != null) {
			_thumb.setCallback(null);
			_thumb.getBitmap().recycle();
			_thumb = null;
		}

		if (_image != null) {
			// A recycled Bitmap cannot be drawn, so nulling the field keeps getImage from
			// returning it.
			_image.recycle();
			_image = null;
		}
		
		_path = null;
	}

}
