/*
 * Row view for one business rating: the constructor inflates business_itemrates_item through the
 * base class, and initView looks up the avatar, name, star, date and comment views. Each setter
 * then writes one value into its view. dispose nulls every view reference, so setters may only be
 * called between construction and dispose; a call after dispose throws NullPointerException.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.CircularImage;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class Business_ItemRatesItemLayout extends BaseRelativeLayout implements LayoutInterface {
	
	private CircularImage _avatar;
	
	private TextView _name_tv;
	
	private ImageView _starrated_iv;
	
	private TextView _date_tv;
	
	private TextView _comment_tv;
	
	public void setName(String name)
	{
		_name_tv.setText(name);
	}
	
	public void setAvatar(String avatar)
	{
		// Loads the avatar URL as an avatar-type image, requested at 200 by 200.
		_avatar.setImageUrl(avatar, UnifiedImageView.TYPE_AVATAR, 200, 200, 1);
	}
	
	public void setDate(String date)
	{
		_date_tv.setText(date);
	}
	
	public void setComment(String comment)
	{
		_comment_tv.setText(comment);
	}
	
	/**
	 * The rating counts half stars on a 0 to 10 scale: 1 shows half a star, 2 one star, 7 three
	 * and a half stars, and 10 five stars. Only exact whole values match, so 7.5, negative values
	 * or anything above 10 leave the image as it was.
	 */
	public void setStarRated(double starrated){
		if(starrated==0){
			_starrated_iv.setImageResource(R.drawable.icon_star_zero);
		}else if(starrated==1){
			_starrated_iv.setImageResource(R.drawable.icon_star_half);
		}else if(starrated==2){
			_starrated_iv.setImageResource(R.drawable.icon_star_one);
		}else if(starrated==3){
			_starrated_iv.setImageResource(R.drawable.icon_star_onehalf);
		}else if(starrated==4){
			_starrated_iv.setImageResource(R.drawable.icon_star_two);
		}else if(starrated==5){
			_starrated_iv.setImageResource(R.drawable.icon_star_twohalf);
		}else if(starrated==6){
			_starrated_iv.setImageResource(R.drawable.icon_star_three);
		}else if(starrated==7){
			_starrated_iv.setImageResource(R.drawable.icon_star_threehalf);
		}else if(starrated==8){
			_starrated_iv.setImageResource(R.drawable.icon_star_four);
		}else if(starrated==9){
			_starrated_iv.setImageResource(R.drawable.icon_star_fourhalf);
		}else if(starrated==10){
			_starrated_iv.setImageResource(R.drawable.icon_star_five);
		}
	}
	
	public Business_ItemRatesItemLayout(Context context) {
		super(context, R.layout.business_itemrates_item);
		
		initView();
	}
	private void initView() {
		_avatar = (CircularImage) findViewById(R.id.avatar_iv);
		_name_tv = (TextView) findViewById(R.id.name_tv);
		_starrated_iv = (ImageView) findViewById(R.id.starrated_iv);
		_date_tv = (TextView) findViewById(R.id.date_tv);
		_comment_tv = (TextView) findViewById(R.id.comment_tv);
		
	}
	/**
	 * Drops the view references only. The views stay in the layout, and any setter called
	 * afterwards fails.
	 */
	@Override
	public void dispose() {
		_avatar = null;
		_name_tv = null;
		_starrated_iv = null;
		_date_tv =null;
		_comment_tv = null;
		
	}
}
