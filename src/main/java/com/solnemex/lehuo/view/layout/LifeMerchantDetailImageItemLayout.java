/*
 * Shows one merchant-detail slide image, taken either from a local resource or from a URL, in a
 * single image view cached when the layout is built.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.widget.ImageView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class LifeMerchantDetailImageItemLayout
								    extends BaseRelativeLayout 
								    implements LayoutInterface  {

	private UnifiedImageView _image;
	
	public void setImage(int id) {
		// Sets the resource as the view's background rather than its image content, so it sits
		// behind any image loaded by the URL overload rather than replacing it.
		_image.setBackgroundResource(id);
	}
	
	public void setImage(String image) {
		_image.setImageUrl(image, 4, 1);
		_image.setScaleType(ImageView.ScaleType.CENTER_CROP); //将图片等比例放大居中显示，完全填充满视图
	}
	
	public LifeMerchantDetailImageItemLayout(Context context) {
		super(context, R.layout.slide_item_life_merchant_detail_image);
		initView();
	}

	private void initView() {
		_image = (UnifiedImageView) 
				 findViewById(R.id.imageSlideItemLifeMerchantDetailImage);
	}
	
	@Override
	public void dispose() {
		_image = null;
	}
}
