/*
 * Post list row that shows the posting date as separate day and month labels, plus a divider whose
 * side margins switch between a full and a shrunk width. It builds on the base post item and turns
 * the avatar and user setters into no-ops. Shared binding code can therefore call them on this row
 * without effect.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.view.layout.base.BaseNeighborhoodPostItemLayout;

/**
 * 家园动态发布日期Layout
 * 
 */
public class NeighborhoodPostDateItemLayout extends
		BaseNeighborhoodPostItemLayout {
	public final static int DIVIDER_SHRINK = 1;
	public final static int DIVIDER_FILL = 0;

	/**
	 * These margins are read once, when the class loads, through the application context. App must
	 * already hold a context by that time.
	 */
	private final static int DIVIDER_MARGIN_FILL_LEFT = App
			.getContext()
			.getResources()
			.getDimensionPixelSize(
					R.dimen.neighborhood_post_item_date_divider_marginLeft);

	private final static int DIVIDER_MARGIN_FILL_RIGHT = 0;

	private final static int DIVIDER_MARGIN_SHRINK_LEFT = App
			.getContext()
			.getResources()
			.getDimensionPixelSize(
					R.dimen.neighborhood_post_item_date_user_marginLeft);

	private final static int DIVIDER_MARGIN_SHRINK_RIGHT = App
			.getContext()
			.getResources()
			.getDimensionPixelSize(R.dimen.neighborhood_post_item_margin);

	private TextView _textDay;
	private TextView _textMonth;
	private View _viewDivider;

	@Override
	public void setAvatar(String url, View.OnClickListener listener) {
		// Do nothing.
	}

	@Override
	public void setUser(String name, View.OnClickListener listener) {
		// Do nothing.
	}

	/**
	 * 设置发表日期
	 * 
	 * @param day
	 *            日期
	 * @param month
	 *            月份
	 */
	public void setDate(String day, String month) {
		_textDay.setText(day);
		_textMonth.setText(month);
	}

	/**
	 * 设置日期可见性
	 * 
	 * @param visiable
	 */
	public void setDateVisible(boolean visiable) {
		_textDay.setVisibility(visiable ? VISIBLE : GONE);
		_textMonth.setVisibility(visiable ? VISIBLE : GONE);
	}

	/**
	 * 设置分割线可见性
	 * 
	 * @param visiable
	 */
	public void setDividerVisible(boolean visiable) {
		_viewDivider.setVisibility(visiable ? VISIBLE : GONE);
	}

	/**
	 * 设置divider宽度
	 * 
	 * @param type
	 *            divider宽度（DIVIDER_SHRINK或DIVIDER_FILL）
	 */
	public void setDividerWidth(int type) {
		// The cast assumes the divider sits directly in a RelativeLayout. The params object is
		// changed in place and then set again so the new margins take effect.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _viewDivider.getLayoutParams();

		// Only DIVIDER_FILL selects the fill margins: the divider's left margin and a right margin
		// of 0. DIVIDER_SHRINK and any other value fall through to the shrink margins, which move
		// the left edge to the user margin and add the item margin on the right.
		if (type == DIVIDER_FILL) {
			params.leftMargin = DIVIDER_MARGIN_FILL_LEFT;
			params.rightMargin = DIVIDER_MARGIN_FILL_RIGHT;
		} else {
			params.leftMargin = DIVIDER_MARGIN_SHRINK_LEFT;
			params.rightMargin = DIVIDER_MARGIN_SHRINK_RIGHT;
		}

		_viewDivider.setLayoutParams(params);
	}

	public NeighborhoodPostDateItemLayout(Context context) {
		super(context, R.layout.list_item_neighborhood_post_date);

		initView();
	}

	@Override
	protected void initView() {
		// super.initView runs first so the base class's views are found before this row adds its
		// date and divider lookups.
		super.initView();

		_textDay = (TextView) findViewById(R.id.textListItemNeighborhoodPostDateDay);
		_textMonth = (TextView) findViewById(R.id.textListItemNeighborhoodPostDateMonth);
		_viewDivider = findViewById(R.id.viewListItemNeighborhoodPostDivider);
	}

	@Override
	public void dispose() {
		super.dispose();

		_textDay = null;
		_textMonth = null;
	}
}
