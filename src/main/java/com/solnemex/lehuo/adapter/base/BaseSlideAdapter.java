package com.solnemex.lehuo.adapter.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter with one page per model. Pages come from getView and are built once, on first
 * use, then kept in getViews(); a tap on a page goes to the item click listener.
 */
public abstract class BaseSlideAdapter extends PagerAdapter {

	private Context _context;
	private List<ModelInterface> _list;
	private List<View> _views;
	private OnItemClickListener _itemClickListener;

	public BaseSlideAdapter(Context context, List<ModelInterface> list) {
		_context = context;
		_list = list;
	}

	public Context getContext() {
		return _context;
	}

	public ModelInterface getItem(int position) {
		return _list.get(position);
	}

	/**
	 * A null model list counts as empty.
	 */
	public int getModelCount() {
		return _list == null ? 0 : _list.size();
	}

	/**
	 * Builds the page of one position.
	 */
	public abstract View getView(int position);

	public List<View> getViews() {
		if (_views == null) {
			_views = new ArrayList<View>();
			int count = getModelCount();
			for (int i = 0; i < count; i++) {
				_views.add(getView(i));
			}
		}
		return _views;
	}

	@Override
	public int getCount() {
		return getModelCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		View view = getViews().get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_itemClickListener != null) {
					_itemClickListener.onItemClick(v, position);
				}
			}
		});
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		_itemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
