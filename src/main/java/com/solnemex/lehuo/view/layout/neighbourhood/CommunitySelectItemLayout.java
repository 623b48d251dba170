/*
 * Binds one selectable community row. Once the layout is inflated, the setters fill in the
 * thumbnail and name, show or hide a selection mark, and switch the row between a normal and a
 * disabled look. Selection here is only the visibility of an image. setSelected overrides the
 * view's own method without calling super, so the framework's selected state is left unchanged.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class CommunitySelectItemLayout extends BaseRelativeLayout implements
		LayoutInterface {
	private RelativeLayout _layout;
	private UnifiedImageView _thumb;
	private TextView _name;
	private ImageView _select;

	public void setName(String name) {
		_name.setText(name);
	}

	public void setThumb(String url) {
		_thumb.setImageUrl(url, 1, 200, 200, 1);
	}

	@Override
	public void setSelected(boolean selected) {
		_select.setVisibility(selected ? VISIBLE : GONE);
	}

	/**
	 * A disabled row gets a flat background colour and a dimmed name colour. Enabling it restores
	 * the background selector drawable and the normal name colour.
	 */
	public void setDisabled(boolean disabled) {
		if (disabled) {
			_layout.setBackgroundResource(R.color.neighborhood_attention_item_background_disabled);
			_name.setTextColor(getResources().getColor(
					R.color.neighborhood_attention_item_name_disabled));
		} else {
			_layout.setBackgroundResource(R.drawable.neighborhood_attention_item_background_selector);
			_name.setTextColor(getResources().getColor(
					R.color.neighborhood_attention_item_name));
		}
	}

	public CommunitySelectItemLayout(Context context) {
		super(context, R.layout.list_item_neighborhood_community_select);

		initView();
	}
	
	private void initView() {
		_layout = (RelativeLayout) findViewById(R.id.layoutListItemNeighboorhoodCommunitySelect);
		_thumb = (UnifiedImageView) findViewById(R.id.imageListItemNeighborhoodCommunitySelectThumb);
		_name = (TextView) findViewById(R.id.textListItemNeighborhoodCommunitySelectName);
		_select = (ImageView) findViewById(R.id.imageListItemNeighborhoodCommunitySelect);
	}

	@Override
	public void dispose() {
		_thumb = null;
		_name = null;
		_select = null;
	}
}
