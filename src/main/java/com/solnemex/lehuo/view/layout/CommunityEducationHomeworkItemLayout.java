/*
 * Row view for homework entries: the constructor inflates its layout and binds a thumbnail and a
 * name view. setThumb and setName fill these two views, and dispose drops both references.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class CommunityEducationHomeworkItemLayout extends BaseRelativeLayout implements LayoutInterface{
    private UnifiedImageView _thumb;		
    private TextView _name;		
	
    public void setThumb(int thumb)
    {
    	// The int is turned into its decimal string and passed as the image URL, so 42 is
    	// requested as "42".
    	_thumb.setImageUrl(String.valueOf(thumb), 1, 3);
    }
    
    public void setName(String name)
    {
    	_name.setText(name);
    }
    
	public CommunityEducationHomeworkItemLayout(Context context) {
		super(context, R.layout.list_item_community_education_homework);
		
		initView();
	}
	
	private void initView() {
		_thumb = (UnifiedImageView) findViewById(R.id.imageListItemCommunityEducationHomeworkThumb);	
        _name = (TextView) findViewById(R.id.textListItemCommunityEducationName);		
	}
	
	@Override
	public void dispose() {
		_thumb = null;
		_name = null;
	}
}
