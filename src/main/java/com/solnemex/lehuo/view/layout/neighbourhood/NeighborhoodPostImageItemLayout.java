/*
 * Wraps one grid cell that shows a single image: the constructor hands the cell layout to the base
 * class, initView caches the image view, setImage loads a URL into it, and dispose drops the
 * reference, after which setImage can no longer be used.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class NeighborhoodPostImageItemLayout extends BaseRelativeLayout
        implements LayoutInterface {

    private UnifiedImageView _image;

    public void setImage(String image) {
        _image.setImageUrl(image, 1, 1);
    }

    public NeighborhoodPostImageItemLayout(Context context) {
        super(context, R.layout.grid_item_neighborhood_post_image);
        initView();
    }

    private void initView() {
        _image = (UnifiedImageView) findViewById(R.id.imageGridItemNeighborhoodPostImage);
    }

    @Override
    public void dispose() {
        _image = null;
    }

}
