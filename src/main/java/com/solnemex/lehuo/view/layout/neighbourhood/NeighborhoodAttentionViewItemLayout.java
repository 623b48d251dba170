/*
 * Base attention row that shows a user's avatar and name; the check and operate rows extend it.
 * The one-argument constructor inflates the plain view layout and looks up both views. The
 * two-argument constructor only inflates the given layout, so subclasses must assign _avatar and
 * _name themselves.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.net.NetUrl;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class NeighborhoodAttentionViewItemLayout extends BaseRelativeLayout implements
		LayoutInterface {
	protected UnifiedImageView _avatar;
	protected TextView _name;

	public void setName(String name) {
		_name.setText(name);
	}

	public void setAvatar(String url) {
		// NetUrl turns the stored value into a full avatar address before Glide loads it. Glide is
		// bound to the application context here.
		url = NetUrl.getUserAvatar(url);
		Glide.with(App.getApplication()).load(url).into(_avatar);
	}

	public NeighborhoodAttentionViewItemLayout(Context context) {
		super(context, R.layout.list_item_neighborhood_attention_view);

		initView();
	}
	
	public NeighborhoodAttentionViewItemLayout(Context context, int resid) {
		super(context, resid);
	}

	private void initView() {
		_avatar = (UnifiedImageView) findViewById(R.id.imageListItemNeighborhoodAttentionViewAvatar);
		_name = (TextView) findViewById(R.id.textListItemNeighborhoodAttentionViewName);
	}

	@Override
	public void dispose() {
		_avatar = null;
		_name = null;
	}
}
