/*
 * Grid cell that shows one face drawable, given by resource id, in a single image view.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;
import android.widget.ImageView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

public class NeighborhoodCreateFaceGridItemLayout extends BaseRelativeLayout
		implements LayoutInterface {
	private ImageView _image;
	
	public void setImage(int resource) {
        // An OutOfMemoryError while decoding the drawable is caught and ignored. The cell keeps
        // whatever image it had before, and the grid goes on drawing.
        try {
            _image.setImageResource(resource);
		} catch (OutOfMemoryError e) {
		}
    }
	
	public NeighborhoodCreateFaceGridItemLayout(Context context) {
		super(context, R.layout.grid_item_neighborhood_create_face);
		
		initView();
	}

	private void initView() {
		_image = (ImageView)findViewById(R.id.imageGridItemNeighborhoodCreateFace);
	}

	@Override
	public void dispose() {
		_image = null;
	}
}
