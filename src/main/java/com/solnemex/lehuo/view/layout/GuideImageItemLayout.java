/*
 * Shows one guide slide image. The constructor binds the slide layout and caches its image view.
 * setImage reads a drawable resource into a bitmap through BitmapUtils and places it in that view.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.graphics.Bitmap;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.utils.BitmapUtils;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class GuideImageItemLayout extends BaseRelativeLayout 
								  implements LayoutInterface {
	
	private UnifiedImageView _image;
	
	public void setImage(int id) {
		Bitmap bitmap = BitmapUtils.readResource(id);
		// If reading the resource yields null, the image shown before stays in place.
		if (bitmap != null)
			_image.setImageBitmap(bitmap);
	}
	
	public GuideImageItemLayout(Context context) {
		super(context, R.layout.slide_item_guide_image);
		initView();
	}
	
	private void initView() {
		_image = (UnifiedImageView) findViewById(R.id.imageSlideItemGuideImage);
	}
	
	@Override
	public void dispose() {
		_image = null;
	}
	
}
