/*
 * Grid cell for an image attached while creating a post. The picture itself is set as the image
 * view's background, from either a resource or a bitmap. The foreground shows an add or a remove
 * control, chosen by setState. Both layers live on the same view, so setting one does not clear
 * the other.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

public class NeighborhoodCreateImageItemLayout extends BaseRelativeLayout
		implements LayoutInterface {
	private ImageView _image;
	
	public void setImage(int resource) {
		_image.setBackgroundResource(resource);
	}
	
	public void setImage(BitmapDrawable drawable) {
		_image.setBackgroundDrawable(drawable);
	}
	
	public void setState(boolean mounted) {
		_image.setImageResource(mounted ? R.drawable.neighborhood_create_image_remove_selector
				: R.drawable.neighborhood_create_image_add_selector);
	}
	
	public NeighborhoodCreateImageItemLayout(Context context) {
		super(context, R.layout.grid_item_neighborhood_create_image);
		
		initView();
	}

	private void initView() {
		_image = (ImageView)findViewById(R.id.imageGridItemNeighborhoodCreateImage);
	}

	@Override
	public void dispose() {
		_image = null;
	}
}
