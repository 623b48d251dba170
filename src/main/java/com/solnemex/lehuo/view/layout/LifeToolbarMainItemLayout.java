/*
 * Renders one entry of the main life toolbar: an icon, a title, a title colour and a background.
 * The caller switches the background between the two resource constants declared here. Each setter
 * writes to a view cached by initView after the layout is bound.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

public class LifeToolbarMainItemLayout extends BaseRelativeLayout 
									   implements LayoutInterface {

	/**
	 * Backgrounds for setBackgroundType: a selector drawable for the normal look and a plain
	 * colour resource for the selected look. setBackgroundResource accepts either kind of resource
	 * id.
	 */
	public static final int BACKGROUND_NORMAL = 
			R.drawable.list_item_life_toolbar_main_background_selector;
	public static final int BACKGROUND_SELECTED = R.color.white;
	
	private RelativeLayout _layout;
	private TextView _title;
	private ImageView _icon;
	public void setTitle(String title) {
		_title.setText(title);
	}
	public void setIcon(int icon) {
		// Zero is treated as no icon, so the image view keeps whatever it showed before.
		if(icon != 0)
			_icon.setImageResource(icon);
	}
	
	public void setBackgroundType(int resId) {
		// Takes a resource id such as BACKGROUND_NORMAL or BACKGROUND_SELECTED, not a raw colour
		// value.
		_layout.setBackgroundResource(resId);
	}
	public void setTitleColor(int color){
		_title.setTextColor(color);
	}
	public LifeToolbarMainItemLayout(Context context) {
		super(context, R.layout.list_item_life_toolbar_main);
		initView();
	}

	private void initView() {
		_layout = (RelativeLayout) 
				findViewById(R.id.layoutListItemLifeToolbarMain);
		_icon = 
				(ImageView) findViewById(R.id.imageListItemLifeToolbarMainIcon);
		_title = 
			(TextView) findViewById(R.id.textListItemLifeToolbarMainTitle);
	}

	@Override
	public void dispose() {
		_title = null;
	}

}
