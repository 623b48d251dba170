package com.solnemex.lehuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solnemex.lehuo.utils.DensityUtils;
import com.solnemex.lehuo.view.ultraideal.pullrefresh.PullToRefreshListView;

/**
 * Pull-to-refresh list that also asks for the next page by itself once it is scrolled to its end.
 * setResultSize tells it how many rows the last page brought: fewer than PAGE_SIZE means
 * everything is loaded and no further page is asked for.
 */
public class AutoListView extends PullToRefreshListView implements
		AbsListView.OnScrollListener {

	public static final int PAGE_SIZE = 10;

	private TextView _footer;
	private boolean _loading;
	private boolean _loadFull;
	private OnLoadListener _loadListener;

	public AutoListView(Context context) {
		super(context);
		initFooter(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	private void initFooter(Context context) {
		int padding = DensityUtils.dip2px(context, 15);
		_footer = new TextView(context);
		_footer.setGravity(Gravity.CENTER);
		_footer.setPadding(0, padding, 0, padding);
		_footer.setText("上拉加载更多");
		addFooterView(_footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		_loadListener = listener;
	}

	public void onLoadComplete() {
		_loading = false;
	}

	public void setResultSize(int resultSize) {
		_loadFull = resultSize < PAGE_SIZE;
		_footer.setText(_loadFull ? "已加载全部" : "上拉加载更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !_loading && !_loadFull
				&& !isRefreshing() && _loadListener != null
				&& getLastVisiblePosition() == getCount() - 1) {
			_loading = true;
			_footer.setText("正在加载...");
			_loadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
