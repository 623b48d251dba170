/*
 * Binds one row of a community list that has a check box. The constructor inflates the row layout
 * through the base class, then looks up the thumbnail, name and check box views that the setters
 * write into. dispose drops those view references, so the setters must not be called after it.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class CommunityCheckItemLayout extends BaseRelativeLayout implements
		LayoutInterface {
	private UnifiedImageView _thumb;
	private TextView _name;
	private CheckBox _check;
	
	public void setName(String name) {
		this._name.setText(name);
	}
	
	public void setThumb(String url) {
		this._thumb.setImageUrl(url, 1, 200, 200, 1);
	}
	
	public void setChecked(boolean checked) {
		this._check.setChecked(checked);
	}
	
	public CommunityCheckItemLayout(Context context) {
		super(context, R.layout.list_item_neighborhood_community_check);
		
		initView();
	}

	/**
	 * This runs after the base constructor has inflated the layout, because findViewById only
	 * finds the children once they exist.
	 */
	private void initView() {
		_thumb = (UnifiedImageView)findViewById(R.id.imageListItemNeighborhoodCommunityCheckThumb);
		_name = (TextView)findViewById(R.id.textListItemNeighborhoodCommunityCheckName);
		_check = (CheckBox)findViewById(R.id.checkListItemNeighborhoodCommunityCheck);
	}
	
	@Override
	public void dispose() {
		_thumb = null;
		_name = null;
		_check = null;
	}
}
