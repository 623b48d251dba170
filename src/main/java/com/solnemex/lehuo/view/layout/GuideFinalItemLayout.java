/*
 * Binds the final guide slide's layout and caches its finish button, so a caller can attach the
 * click action through setButton; dispose drops that reference.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseLinearLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

public class GuideFinalItemLayout extends BaseLinearLayout 
							      implements LayoutInterface {

	private Button _button;
	
	public void setButton(View.OnClickListener callback) {
		// Replaces any listener set earlier, so only the most recent callback runs on a click.
		_button.setOnClickListener(callback);
	}
	
	public GuideFinalItemLayout(Context context) {
		super(context, R.layout.slide_item_guide_final);
		initView();
	}
	
	private void initView() {
		_button = (Button) findViewById(R.id.buttonGuideFinalFinish);
	}
	
	@Override
	public void dispose() {
		_button = null;
	}

}
