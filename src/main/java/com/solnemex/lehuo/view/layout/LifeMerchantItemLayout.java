/*
 * Fills one merchant list row. The constructor binds the row layout, and initView caches the
 * thumbnail, name, phone, tags and distance views. Each setter then writes one value into its
 * view. Distance is the only field whose visibility changes, so rows without a distance collapse
 * that slot. dispose clears the cached references when the row is discarded.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class LifeMerchantItemLayout extends BaseRelativeLayout 
									implements LayoutInterface {

	private UnifiedImageView _thumb;
	private TextView _name;
	private TextView _phone;
	private TextView _tags;
	private TextView _distance;
	
	public void setName(String name) {
		_name.setText(name);
	}
	
	public void setThumb(String thumb) {
		_thumb.setImageUrl(thumb, 1, 1);
	}
	
	public void setPhone(String phone) {
		_phone.setText(phone);
	}
	
	public void setTags(String tags) {
		_tags.setText(tags);
	}
	
	public void setDistance(String distance) {
		// A null distance hides the view with GONE, so it takes no space. Any non-null string,
		// even an empty one, keeps the view visible and shows that text.
		_distance.setVisibility(distance == null ? View.GONE : View.VISIBLE);
		_distance.setText(distance);
	}
	
	public LifeMerchantItemLayout(Context context) {
		super(context, R.layout.list_item_life_merchant);
		initView();
	}

	private void initView() {
		_thumb = (UnifiedImageView) 
				 findViewById(R.id.imageListItemLifeMerchantThumb);
		_name = (TextView) findViewById(R.id.textListItemLifeMerchantName);
		_phone = (TextView) findViewById(R.id.textListItemLifeMerchantPhone);
		_tags = (TextView) findViewById(R.id.textListItemLifeMerchantTags);
		
		_distance = 
			(TextView) findViewById(R.id.textListItemLifeMerchantDistance);
	}

	@Override
	public void dispose() {
		_thumb = null;
		_name = null;
		_phone = null;
		_tags = null;
	}
	
}
