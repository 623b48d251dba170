/*
 * Shows one service-guide section: a title, and a body that is either plain text or parsed HTML,
 * to which tappable phone spans can be appended. In HTML bodies, every image is drawn as the same
 * placeholder drawable instead of being loaded from its source.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.archon.RichTextArchon;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

import java.util.List;

public class CommunityServiceGuideContentItemLayout extends BaseRelativeLayout implements LayoutInterface
{

    // region View
    private TextView _title;
    private TextView _content;
    private Html.ImageGetter _imageGetter;
    // endregion

    // region Getter / Setter
    public void setTitle(String title) { _title.setText(title); }
    /**
     * When html is true, the content is parsed through Html.fromHtml with the placeholder image
     * getter; otherwise the string is shown as it is.
     */
    public void setContent(String content, boolean html) {
    	if(html){
			_content.setText(Html.fromHtml(content, _imageGetter, null));
    	}else{
    		_content.setText(content);
    	}
    }
    // endregion

	// region Method
	public void addPhones(List<String> phones){
		// Call this after setContent, because setContent replaces all of the text view's content
		// and would discard spans added earlier.
		RichTextArchon.appendPhonesSpan(_content, phones);
	}
	// endregion
    
    public CommunityServiceGuideContentItemLayout(Context context) {
        super(context, R.layout.list_item_community_service_guide_content);
        this.initView();
    }

    // region Override
    private void initView() {
    	this._title = (TextView) findViewById(R.id.textListItemCommunityServiceGuideContentTitle);
        this._content = (TextView) findViewById(R.id.textListItemCommunityServiceGuideContentContent);
        
        // HTML 中的图片统一显示为占位图
        _imageGetter = new Html.ImageGetter() {
        	
        	@Override
        	public Drawable getDrawable(String source) {
        		// Without bounds the drawable would be drawn at zero size, so they are set to its
        		// intrinsic width and height to show the placeholder at its natural size.
        		Drawable drawable = getResources().getDrawable(R.drawable.no);
        		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        		return drawable;
        	}
        };
    }

    @Override public void dispose() {
    	this._title = null;
    }
    // endregion

}
