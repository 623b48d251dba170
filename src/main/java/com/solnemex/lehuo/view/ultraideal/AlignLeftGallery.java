package com.solnemex.lehuo.view.ultraideal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Gallery whose items start at the left edge when they all fit in its width (a plain Gallery
 * centres the selected item). Item clicks report the position only.
 */
public class AlignLeftGallery extends Gallery {

	public AlignLeftGallery(Context context) {
		super(context);
	}

	public AlignLeftGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(final IOnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null
				: new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						listener.onItemClick(position);
					}
				});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int count = getChildCount();
		if (count == 0 || count < getCount()) {
			return;
		}
		int shift = getChildAt(0).getLeft() - getPaddingLeft();
		if (getChildAt(count - 1).getRight() - shift <= getWidth() - getPaddingRight()) {
			for (int i = 0; i < count; i++) {
				getChildAt(i).offsetLeftAndRight(-shift);
			}
		}
	}

	public interface IOnItemClickListener {
		void onItemClick(int position);
	}
}
