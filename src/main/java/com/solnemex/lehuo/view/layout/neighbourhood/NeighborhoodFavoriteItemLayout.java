/*
 * Binds one favourite row: the poster's avatar and name, each with its own click listener, plus a
 * thumbnail, a title and a date. The constructor inflates the layout and looks up all five views.
 * The setters only push values into them, and dispose clears the references afterwards.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class NeighborhoodFavoriteItemLayout extends BaseRelativeLayout
		implements LayoutInterface {
	private UnifiedImageView _avatar;
	private TextView _user;
	private UnifiedImageView _thumb;
	private TextView _title;
	private TextView _date;

	public NeighborhoodFavoriteItemLayout(Context context) {
		super(context, R.layout.list_item_neighborhood_favorite);

		initView();
	}

	private void initView() {
		_avatar = (UnifiedImageView) findViewById(R.id.imageListItemNeighborhoodFavoriteAvatar);
		_user = (TextView) findViewById(R.id.textListItemNeighborhoodFavoriteUser);
		_thumb = (UnifiedImageView) findViewById(R.id.imageListItemNeighborhoodFavoriteThumb);
		_title = (TextView) findViewById(R.id.textListItemNeighborhoodFavoriteTitle);
		_date = (TextView) findViewById(R.id.textListItemNeighborhoodFavoriteDate);
	}

	/**
	 * The avatar and the name each take their own listener. Passing null leaves the view without a
	 * click handler.
	 */
	public void setAvatar(String avatar, View.OnClickListener listener) {
		_avatar.setImageUrl(avatar, UnifiedImageView.TYPE_AVATAR, 200, 200, 1);
		_avatar.setOnClickListener(listener);
	}

	public void setUser(String user, View.OnClickListener listener) {
		_user.setText(user);
		_user.setOnClickListener(listener);
	}

	/**
	 * The link string is shown as the row's title text; no link handling is attached here.
	 */
	public void setLink(String link) {
		_title.setText(link);
	}

	public void setDate(String date) {
		_date.setText(date);
	}

	public void setThumb(String thumb) {
		_thumb.setImageUrl(thumb, 1, 3, 200, 1);
	}

	@Override
	public void dispose() {
		_avatar = null;
		_user = null;
		_thumb = null;
		_title = null;
		_date = null;
	}
}
