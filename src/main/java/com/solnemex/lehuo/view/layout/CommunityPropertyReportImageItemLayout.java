/*
 * Item view that shows one image for a property report. The constructor inflates its layout and
 * binds the single image view, setImage loads the given URL into it, and dispose drops the
 * reference, so a later setImage call fails.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class CommunityPropertyReportImageItemLayout extends
		BaseRelativeLayout implements LayoutInterface {
	private UnifiedImageView _image;

	public void setImage(String image) {
		_image.setImageUrl(image, 1, 1);
	}

	public CommunityPropertyReportImageItemLayout(Context context) {
		super(context,
				R.layout.grid_item_community_property_report_image);

		initView();
	}

	private void initView() {
		_image = (UnifiedImageView) findViewById(R.id.imageGridItemCommunityPropertyReportImage);
	}

	@Override
	public void dispose() {
		_image = null;
	}
}
