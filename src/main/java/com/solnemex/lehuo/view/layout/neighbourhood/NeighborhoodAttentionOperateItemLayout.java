/*
 * One attention row with an action area. On top of the inherited avatar and name, it holds a
 * clickable attention button whose icon shows whether the user is already added. It also has a
 * cover image whose visibility and opacity can be changed, and a label switched by
 * setPublicUserName. initView here fills the inherited fields, because the parent constructor used
 * does no lookup.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class NeighborhoodAttentionOperateItemLayout extends NeighborhoodAttentionViewItemLayout {
	private RelativeLayout _layoutAttention;
	private ImageView _imageAttention;
	private ImageView _cover;
	
	private TextView tv_neighborhood_attention_search_public_name;

	/**
	 * The listener goes on the whole button container, not just its icon, so a tap anywhere in
	 * that area triggers it.
	 */
	public void setAttention(OnClickListener listener) {
		_layoutAttention.setOnClickListener(listener);
	}

	/**
	 * 设置关注可见性
	 * 
	 * @param visibility
	 */
	public void setAttentionVisible(boolean visibility) {
		_layoutAttention.setVisibility(visibility ? VISIBLE : GONE);
	}

	public void setAttentionStatus(boolean isAdded) {
		if (isAdded) {
			_imageAttention.setImageResource(R.drawable.gz_ygz);
		} else {
			_imageAttention.setImageResource(R.drawable.gz_jgz);
		}
	}

	public void setCoverVisiable(boolean visiable) {
		_cover.setVisibility(visiable ? VISIBLE : GONE);
	}
	
	public void setPublicUserName(boolean publicUserName){
		if(publicUserName){
			tv_neighborhood_attention_search_public_name.setVisibility(View.VISIBLE);;
		}else{
			tv_neighborhood_attention_search_public_name.setVisibility(View.GONE);;
		}
	}

	@TargetApi(16) 
	public void setCoverOpacity(float opacity) {
		// Opacity is taken as a fraction and scaled to 0..255 by truncation; for example, 0.5
		// gives 127. The value is passed on without clamping.
		int value = (int)(opacity * 255);
		// setImageAlpha exists from API 16. Older devices fall back to ImageView.setAlpha(int),
		// which takes the same 0..255 range.
		if (Build.VERSION.SDK_INT >= 16) {
			_cover.setImageAlpha(value);
	    } else {
	    	_cover.setAlpha(value);
	    }
	}

	public NeighborhoodAttentionOperateItemLayout(Context context) {
		super(context, R.layout.list_item_neighborhood_attention_operate);

		initView();
	}

	private void initView() {
		_avatar = (UnifiedImageView) findViewById(R.id.imageListItemNeighborhoodAttentionOperateAvatar);
		_name = (TextView) findViewById(R.id.textListItemNeighborhoodAttentionOperateName);
		_cover = (ImageView) findViewById(R.id.imageListItemNeighborhoodAttentionOperateCover);
		_layoutAttention = (RelativeLayout) findViewById(R.id.layoutListItemNeighborhoodAttentionOperateButton);
		_imageAttention = (ImageView) findViewById(R.id.imageListItemNeighborhoodAttentionOperateButton);
		tv_neighborhood_attention_search_public_name = (TextView) findViewById(R.id.tv_neighborhood_attention_search_public_name);
	}

	@Override
	public void dispose() {
		super.dispose();

		_layoutAttention = null;
		_imageAttention = null;
		_cover = null;
	}
}
