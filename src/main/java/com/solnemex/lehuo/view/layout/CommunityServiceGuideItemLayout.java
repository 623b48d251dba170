/*
 * Shows one service-guide list entry consisting only of a title, inflated from its own row layout
 * and filled through setTitle.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

public class CommunityServiceGuideItemLayout extends BaseRelativeLayout implements LayoutInterface
{

    // region View
    private TextView _title;
    // endregion

    // region Getter / Setter
    public void setTitle(String title){
    	_title.setText(title);
    }
    // endregion
    
    public CommunityServiceGuideItemLayout(Context context) {
        super(context, R.layout.list_item_community_service_guide);
        this.initView();
    }

    // region Override
    private void initView() {
    	// The title view is looked up once after inflation; setTitle relies on this field being
    	// set.
    	this._title = (TextView) findViewById(R.id.textListItemCommunityServiceGuideTitle);
    }

    @Override public void dispose() {
    	this._title = null;
    }
    // endregion

}
