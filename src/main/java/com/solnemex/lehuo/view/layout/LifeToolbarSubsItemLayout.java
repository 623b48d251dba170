/*
 * Renders one sub-entry of the life toolbar as a single title text view, cached after the layout
 * is bound; the caller sets its text and colour directly.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

public class LifeToolbarSubsItemLayout extends BaseRelativeLayout 
									   implements LayoutInterface {

	private TextView _title;
	
	public void setTitle(String title) {
		_title.setText(title);
	}
	
	public LifeToolbarSubsItemLayout(Context context) {
		super(context, R.layout.list_item_life_toolbar_subs);
		initView();
	}
	public void setTitleColor(int color){
		// Takes a colour value, not a colour resource id.
		_title.setTextColor(color);
	}
	private void initView() {
		_title = (TextView)
				 findViewById(R.id.textListItemLifeToolbarSubsTitle);
	}

	@Override
	public void dispose() {
		_title = null;
	}

}
