package com.solnemex.lehuo.view.ultraideal.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.AdapterInterface;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * The app's list view: model lookup by list position, a footer from a layout, clearing for a
 * reload, and rows that shrink away before they are removed.
 */
public class ProtoListView extends ListView {

	private static final int SHRINK_DURATION = 300;

	private View _footer;
	private OnShrinkRemoveListener _shrinkRemoveListener;

	public ProtoListView(Context context) {
		super(context);
	}

	public ProtoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProtoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The model at a list position (header and footer rows count), or null for those rows.
	 */
	public ModelInterface getModelItem(int position) {
		Object item = getItemAtPosition(position);
		return item instanceof ModelInterface ? (ModelInterface) item : null;
	}

	/**
	 * Shows the layout as an unselectable footer, in place of one set before.
	 */
	public void setFooterLayout(int layout) {
		if (_footer != null) {
			removeFooterView(_footer);
		}
		_footer = LayoutInflater.from(getContext()).inflate(layout, this, false);
		addFooterView(_footer, null, false);
	}

	/**
	 * Empties the bound adapter (models, paging total and animation mark) and returns to the top,
	 * ready for a load from the first page.
	 */
	@SuppressWarnings("rawtypes")
	public void refresh() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof AdapterInterface) {
			AdapterInterface data = (AdapterInterface) adapter;
			data.clear();
			data.setTotal(0);
			data.setLast(0);
			data.notifyDataSetChanged();
		}
		setSelection(0);
	}

	public void setOnShrinkRemoveListener(OnShrinkRemoveListener listener) {
		_shrinkRemoveListener = listener;
	}

	/**
	 * Collapses the row of the adapter position to no height, reporting each step and the end to
	 * the listener (which removes the model). The row gets its height back afterwards for reuse.
	 * A row that is not on screen is not animated.
	 */
	public void shrinkRemove(final int position) {
		final View view = getChildAt(position + getHeaderViewsCount()
				- getFirstVisiblePosition());
		if (view == null) {
			return;
		}
		final ViewGroup.LayoutParams params = view.getLayoutParams();
		final int originalHeight = params.height;
		final int height = view.getHeight();
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(SHRINK_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float percent = animation.getAnimatedFraction();
				int scrollY = (int) (height * percent);
				params.height = Math.max(height - scrollY, 1);
				view.setLayoutParams(params);
				if (_shrinkRemoveListener != null) {
					_shrinkRemoveListener.onUpdate(view, position, height, scrollY, percent);
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (_shrinkRemoveListener != null) {
					_shrinkRemoveListener.onEnd(view, position, height);
				}
				params.height = originalHeight;
				view.setLayoutParams(params);
			}
		});
		animator.start();
	}

	public interface OnShrinkRemoveListener {
		/**
		 * scrollY is how far the row has collapsed so far, percent the share of the way (0 to 1).
		 */
		void onUpdate(View view, int position, int height, int scrollY, float percent);

		void onEnd(View view, int position, int height);
	}
}
