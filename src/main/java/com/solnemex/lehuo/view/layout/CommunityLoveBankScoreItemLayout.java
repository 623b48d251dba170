/*
 * Row view for a love bank score list: the constructor inflates the score row, and initView binds
 * the date, title and value text views. The three setters put their strings in these views
 * unchanged. dispose nulls all three references, so setters may only run between construction and
 * dispose.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseLinearLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

public class CommunityLoveBankScoreItemLayout extends BaseLinearLayout
		implements LayoutInterface {
	private TextView _textDate;
	private TextView _textTitle;
	private TextView _textValue;

	public void setDate(String date) {
		_textDate.setText(date);
	}

	public void setTitle(String title) {
		_textTitle.setText(title);
	}

	public void setValue(String value) {
		_textValue.setText(value);
	}

	public CommunityLoveBankScoreItemLayout(Context context) {
		super(context, R.layout.list_item_community_love_score);

		initView();
	}

	protected void initView() {
		_textDate = (TextView) findViewById(R.id.textListItemCommunityLoveScoreDate);
		_textTitle = (TextView) findViewById(R.id.textListItemCommunityLoveScoreTitle);
		_textValue = (TextView) findViewById(R.id.textListItemCommunityLoveScoreValue);
	}

	@Override
	public void dispose() {
		_textDate = null;
		_textTitle = null;
		_textValue = null;
	}
}
