/*
 * Binds one comment row: an avatar and a user name, each with its own click listener, plus a like
 * marker, rich comment text, a time label, and an optional quoted text and quoted image. The
 * constructor inflates the layout and looks up every view, the setters then fill them, and dispose
 * clears all seven references.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.archon.RichTextArchon;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class NeighborhoodCommentItemLayout extends BaseRelativeLayout implements
		LayoutInterface {
	private UnifiedImageView _avatar;
	private TextView _user;
	private ImageView _like;
	private TextView _content;
	private TextView _time;
	private TextView _quoteText;
	private UnifiedImageView _quoteImage;
	
	public NeighborhoodCommentItemLayout(Context context) {
		super(context, R.layout.list_item_neighborhood_comment);
		
		initView();
	}
	
	private void initView() {
		_avatar = (UnifiedImageView)findViewById(R.id.imageListItemNeighborhoodCommentAvatar);
		_user = (TextView)findViewById(R.id.textListItemNeighborhoodCommentUser);
		_like = (ImageView)findViewById(R.id.imageListItemNeighborhoodCommentLike);
		_content = (TextView)findViewById(R.id.textListItemNeighborhoodCommentContent);
		_time = (TextView)findViewById(R.id.textListItemNeighborhoodCommentTime);
		_quoteText = (TextView)findViewById(R.id.textListItemNeighborhoodCommentQuote);
		_quoteImage = (UnifiedImageView)findViewById(R.id.imageListItemNeighborhoodCommentQuote);
	}
	
	public void setAvatar(String avatar, View.OnClickListener listener) {
		// avatar must not be null, since contains is called on it. An address containing
		// "Avatars/?tag" is not loaded; the row shows the avatar_loading drawable instead.
		if(!avatar.contains("Avatars/?tag")){
			_avatar.setImageUrl(avatar, UnifiedImageView.TYPE_AVATAR, 200, 200, 1);
		}else{
			_avatar.setImageResource(R.drawable.avatar_loading);
		}
		// The listener is attached in both branches, so the placeholder avatar is clickable too.
		_avatar.setOnClickListener(listener);
	}
	
	public void setUser(String name, View.OnClickListener listener) {
		_user.setText(name);
		_user.setOnClickListener(listener);
	}
	
	public void setLike(boolean like) {
		_like.setVisibility(like ? VISIBLE : GONE);
	}
	
	public void setContent(String content, int userId) {
		// The text is cleared first so that text set for a previous comment is not kept when
		// appendComment writes into the same view.
		_content.setText("");
		RichTextArchon.appendComment(_content, content, userId, true, false, false);
	}
	
	public void setTime(String time) {
		_time.setText(time);
	}
	
	public void setQuoteText(String quoteText) {
		// Null and empty strings both hide the quote view, so a row reused for a comment without a
		// quote shows no stale text.
		if (quoteText != null && quoteText.length() > 0) {
			_quoteText.setVisibility(VISIBLE);
			_quoteText.setText(quoteText);
		} else {
			_quoteText.setVisibility(GONE);
		}
	}
	
	public void setQuoteImage(String quoteImage) {
		// The quoted image follows the same rule: it is loaded and shown only for a non-empty
		// address.
		if (quoteImage != null && quoteImage.length() > 0) {
			_quoteImage.setVisibility(VISIBLE);
			_quoteImage.setImageUrl(quoteImage, 1, 1);
		} else {
			_quoteImage.setVisibility(GONE);
		}
	}

	@Override
	public void dispose() {
		_avatar = null;
		_user = null;
		_like = null;
		_content = null;
		_time = null;
		_quoteImage = null;
		_quoteText = null;
	}
}
