/*
 * Row view for community and property notices. The constructor inflates the notice row, and
 * initView binds the month header, day, type badge, title and content views, which the setters
 * fill. The type constants pick between two badge backgrounds and labels, held as resource ids.
 * dispose nulls every reference.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

public class CommunityPropertyNoticeItemLayout extends BaseRelativeLayout
		implements LayoutInterface {

	public static final int TYPE_PROPERTY = 0;

	public static final int TYPE_COMMUNITY = 1;

	private static final int TYPE_PROPERTY_BACKGROUND = R.drawable.community_property_notice_header_title_background_a;

	private static final int TYPE_PROPERTY_TEXT = R.string.community_property_notice_type_a;

	private static final int TYPE_COMMUNITY_BACKGROUND = R.drawable.community_property_notice_header_title_background_b;

	private static final int TYPE_COMMUNITY_TEXT = R.string.community_property_notice_type_b;

	private RelativeLayout _layoutMonth;

	private TextView _textMonth;

	private TextView _day;

	private View _viewType;

	private TextView _textType;

	private TextView _title;

	private TextView _content;

	public void setMonth(String month) {
		_textMonth.setText(month);
	}

	/**
	 * Uses GONE, so a hidden month header takes up no space.
	 */
	public void setMonthVisible(boolean visible) {
		_layoutMonth.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setDay(String day) {
		_day.setText(day);
	}

	public void setType(int type) {
		// Only 0 selects the property badge. 1 and every other value fall through to the community
		// badge and label.
		if (type == TYPE_PROPERTY) {
			_viewType.setBackgroundResource(TYPE_PROPERTY_BACKGROUND);
			_textType.setText(TYPE_PROPERTY_TEXT);
		} else {
			_viewType.setBackgroundResource(TYPE_COMMUNITY_BACKGROUND);
			_textType.setText(TYPE_COMMUNITY_TEXT);
		}
	}

	public void setContent(String title, String content) {
		// The title goes into its own view and is also repeated as the first line of the content
		// view. A title "Water" and content "Off at noon" show as "Water" and "Off at noon" on two
		// lines.
		_title.setText(title);
		_content.setText(String.format("%1$s\n%2$s", new Object[] { title,
				content }));
	}

	public CommunityPropertyNoticeItemLayout(Context context) {
		super(context, R.layout.list_item_community_property_notice);

		initView();
	}

	private void initView() {
		_layoutMonth = (RelativeLayout) findViewById(R.id.layoutListItemCommunityPropertyNoticeMonth);
		_textMonth = (TextView) findViewById(R.id.textListItemCommunityPropertyNoticeMonth);
		_day = (TextView) findViewById(R.id.textListItemCommunityPropertyNoticeDay);
		_viewType = findViewById(R.id.viewListItemCommunityPropertyNoticeTitleBackground);
		_textType = (TextView) findViewById(R.id.textListItemCommunityPropertyNoticeType);
		_title = (TextView) findViewById(R.id.textListItemCommunityPropertyNoticeTitle);
		_content = (TextView) findViewById(R.id.textListItemCommunityPropertyNoticeContent);
	}

	@Override
	public void dispose() {
		_layoutMonth = null;
		_textMonth = null;
		_day = null;
		_viewType = null;
		_textType = null;
		_title = null;
		_content = null;
	}
}
