/*
 * Row view for one merchant in a list. The constructor inflates chidiansha_list_item, and initView
 * binds the thumbnail, name, star, rating count, monthly sales, minimum order, delivery time and
 * distance views. Each setter formats one value into its view, and the unit and currency text are
 * joined on directly here. dispose nulls every reference, after which any setter throws
 * NullPointerException.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class ChiDianShaItemLayout extends BaseRelativeLayout implements LayoutInterface {

	private UnifiedImageView _thumb;
	
	private TextView _name_tv;
	
	private ImageView _starrated_iv;
	
	private TextView _ratedcount_tv;
	
	private TextView _monthsales_tv;
	
	private TextView _startsendprice_tv;
	
	private TextView _sendneedtime_tv;
	
	private TextView _distance_tv;
	
	public void setName(String name)
	{
		_name_tv.setText(name);
	}
	
	public void setThumb(String thumb)
	{
		_thumb.setImageUrl(thumb, 1, 1);
	}
	
	/**
	 * Uses the same half-star scale as the rating row: exact whole values from 0 to 10, so 3 shows
	 * one and a half stars. Any other value leaves the image unchanged.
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
	
	public void setRatedCount(int ratedCount)
	{
		// A count of 35 shows as "(35)".
		_ratedcount_tv.setText("(" + ratedCount + ")");
	}
	
	public void setMonthSales(int monthSales)
	{
		// A value of 12 shows as "月售12份".
		_monthsales_tv.setText("月售" + monthSales + "份");
	}
	
	public void setStartSendPrice(double startSendPrice)
	{
		// The double is concatenated as is, so 20 shows as "￥ 20.0元起送" and 15.5 shows as "￥
		// 15.5元起送".
		_startsendprice_tv.setText("￥ " + startSendPrice + "元起送");
	}
	
	public void setSendNeedTime(int sendNeedTime)
	{
		// A value of 30 shows as "30分钟".
		_sendneedtime_tv.setText(sendNeedTime + "分钟");
	}
	
	public void setDistance(int distance)
	{
		// The distance is shown exactly as given, so 800 becomes "800米" and 2500 becomes "2500米",
		// with no change to a larger unit.
		_distance_tv.setText(distance + "米");
	}
	
	public ChiDianShaItemLayout(Context context) {
		super(context, R.layout.chidiansha_list_item);
		
		initView();
	}
	
	private void initView() {
		_thumb = (UnifiedImageView) findViewById(R.id.imageListItemLifeMerchantThumb);
		_name_tv = (TextView) findViewById(R.id.textListItemLifeMerchantName);
		_starrated_iv = (ImageView) findViewById(R.id.starrated_iv);
		_ratedcount_tv = (TextView) findViewById(R.id.ratedcount_tv);
		_monthsales_tv = (TextView) findViewById(R.id.monthsales_tv);
		_startsendprice_tv = (TextView) findViewById(R.id.startsendprice_tv);
		_sendneedtime_tv = (TextView) findViewById(R.id.sendneedtime_tv);
		_distance_tv = (TextView) findViewById(R.id.distance_tv);
	}
	
	@Override
	public void dispose() {
		_thumb = null;
		_name_tv = null;
		_starrated_iv = null;
		_ratedcount_tv = null;
		_monthsales_tv = null;
		_startsendprice_tv = null;
		_sendneedtime_tv = null;
		_distance_tv = null;
	}
}
