/*
 * Pages through five guide images followed by one final page that carries a button.
 * instantiateItem builds a GuideImageItemLayout for each image position and a GuideFinalItemLayout
 * for the extra last position, adds it to the ViewPager and returns the view itself as the page
 * key. destroyItem removes that same view when the page is dropped.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.GuideFinalItemLayout;
import com.solnemex.lehuo.view.layout.GuideImageItemLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter{

	private View.OnClickListener _finalButtonClicklistener;
	/**
	 * Static, so every instance shares one list, and each constructor rebuilds it with the same
	 * five images.
	 */
	private static List<Integer> _imageList;
	
	private Context _context;
	
	public GuideAdapter(Context context){
		_context = context;
		initView();
	}
	
	private void initView() {
		_imageList = new ArrayList<Integer>();
		_imageList.add(R.drawable.guide_01);
		_imageList.add(R.drawable.guide_02);
		_imageList.add(R.drawable.guide_03);
		_imageList.add(R.drawable.guide_04);
		_imageList.add(R.drawable.guide_05);
	}
	
	/**
	 * The listener is read when the final page is built, so it must be set before that page is
	 * instantiated to take effect.
	 */
	public void setOnFinalButtonClickListener(View.OnClickListener listener) {
		_finalButtonClicklistener = listener;
	}
	
	public Context getContext() {
		return _context;
	}
	
	@Override
	public int getCount() {
		// One more than the number of images: five images give six pages, and the last one is the
		// final button page.
		return _imageList.size() + 1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view;
		// With five images, position 5 is the first position at or above the list size, so it gets
		// the final page.
		if (position >= _imageList.size()) {
			GuideFinalItemLayout item = new GuideFinalItemLayout(_context);
			item.setButton(_finalButtonClicklistener);
			view = item;
		} else {
			GuideImageItemLayout item = new GuideImageItemLayout(_context);
			item.setImage(_imageList.get(position));
			view = item;
		}
		((ViewPager) container).addView(view);
		return view;
	}

}
