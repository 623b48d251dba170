/*
 * Gives a ViewPager one image page per ImageModel, built each time the pager asks for a position,
 * with the picture loaded through Glide.
 */
package com.solnemex.lehuo.adapter.business.drugsmarket;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.model.ImageModel;

import java.util.List;

/**
 * Pictures of a product's detail, one page per image, each showing its original picture.
 */
public class DrugsMarketDetailPagerAdapter extends PagerAdapter {
	private Context context;
	private List<ImageModel> images;

	public DrugsMarketDetailPagerAdapter(Context context, List<ImageModel> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the pager shows no pages.
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new ImageView is made for each instantiation and nothing is cached. A page the pager
		// destroys is rebuilt, and its picture reloaded, when it comes back.
		ImageView imageView = new ImageView(context);
		// FIT_CENTER keeps the whole picture visible inside the page, letterboxed if needed.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Glide.with(context).load(images.get(position).getOriginal()).into(imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object the pager returns is the ImageView added in instantiateItem, so it can be
		// removed directly.
		container.removeView((View) object);
	}
}
