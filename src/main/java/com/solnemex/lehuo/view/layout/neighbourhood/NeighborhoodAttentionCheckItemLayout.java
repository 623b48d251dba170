/*
 * Attention row with a check box, built on the shared attention item. The two-argument parent
 * constructor inflates this row's own layout and skips the parent's view lookup. So initView here
 * fills the inherited avatar and name fields as well as the check box.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class NeighborhoodAttentionCheckItemLayout extends
		NeighborhoodAttentionViewItemLayout {
	private CheckBox _check;
	
	public void setChecked(boolean checked){
		this._check.setChecked(checked);
	}
	public NeighborhoodAttentionCheckItemLayout(Context context) {
		super(context,R.layout.list_item_neighborhood_attention_check);
		
		initView();
	}
	private void initView() {
        _avatar = (UnifiedImageView)findViewById(R.id.imageListItemNeighborhoodAttentionCheckAvatar);
        _name = (TextView)findViewById(R.id.textListItemNeighborhoodAttentionCheckName);
        _check = (CheckBox)findViewById(R.id.checkListItemNeighborhoodAttentionCheck);
	}
	@Override
	public void dispose() {
		super.dispose();
		
		_check = null;
	}
}
