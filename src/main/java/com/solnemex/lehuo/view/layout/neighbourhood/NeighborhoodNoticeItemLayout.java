/*
 * Slide item that shows one notice image. The constructor inflates the slide layout and finds the
 * image view, setImage loads a URL into it, and dispose drops the reference.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class NeighborhoodNoticeItemLayout extends BaseRelativeLayout implements
		LayoutInterface {
	private UnifiedImageView _image;

	public void setImage(String url) {
		_image.setImageUrl(url, 4, 1);
	}
	
	public NeighborhoodNoticeItemLayout(Context context) {
		super(context, R.layout.slide_item_neighborhood_notice);
		
		initView();
	}

	private void initView() {
		_image = (UnifiedImageView)findViewById(R.id.imageSlideItemNeighborhoodNotice);
	}

	@Override
	public void dispose() {
		_image = null;
	}
}
