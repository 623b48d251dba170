/*
 * Fills one goods row of the store list. The constructor binds the row layout, and initView caches
 * the thumbnail, text and rating views. The setters then push one model value each into those
 * views. setStarRated turns a 0 to 10 score into one of eleven star images, setisOnSale toggles
 * the not-on-sale label, and setVisibleFooter shows or hides the footer view. dispose clears most
 * of the cached references when the row is discarded.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.model.me.MyStore_GoodsModel;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class MyStore_GoodsListItemLayout extends BaseRelativeLayout 
									implements LayoutInterface {

	private UnifiedImageView _thumb;
	private TextView _name_tv;
	private TextView _price_tv;
	private TextView _type_tv;
	private TextView _id_tv;

	private ImageView _starrated_iv;
	private TextView _ratedcount_tv;
	private TextView _monthsales_tv;
	private TextView _kucuncount_tv;
	
	private TextView _nosale_tv;
	
	private TextView footer_tv;

	MyStore_GoodsModel model;
	
	public void setName(String name) {
		_name_tv.setText(name);
	}
	
	public void setThumb(String thumb) {
		// An empty thumb URL shows the bundled loading avatar instead of loading from the network.
		if ("".equals(thumb)) {
			_thumb.setImageResource(R.drawable.avatar_loading);
		} else {
			_thumb.setImageUrl(thumb, 1, 1);
		}
	}
	
	public void setStarRated(double starrated) {
		// Matches only the exact whole numbers 0 through 10, so 7 selects icon_star_threehalf. Any
		// other score, such as 3.5 or 11, leaves the star image set earlier unchanged.
		if (starrated == 0) {
			_starrated_iv.setImageResource(R.drawable.icon_star_zero);
		} else if (starrated == 1) {
			_starrated_iv.setImageResource(R.drawable.icon_star_half);
		} else if (starrated == 2) {
			_starrated_iv.setImageResource(R.drawable.icon_star_one);
		} else if (starrated == 3) {
			_starrated_iv.setImageResource(R.drawable.icon_star_onehalf);
		} else if (starrated == 4) {
			_starrated_iv.setImageResource(R.drawable.icon_star_two);
		} else if (starrated == 5) {
			_starrated_iv.setImageResource(R.drawable.icon_star_twohalf);
		} else if (starrated == 6) {
			_starrated_iv.setImageResource(R.drawable.icon_star_three);
		} else if (starrated == 7) {
			_starrated_iv.setImageResource(R.drawable.icon_star_threehalf);
		} else if (starrated == 8) {
			_starrated_iv.setImageResource(R.drawable.icon_star_four);
		} else if (starrated == 9) {
			_starrated_iv.setImageResource(R.drawable.icon_star_fourhalf);
		} else if (starrated == 10) {
			_starrated_iv.setImageResource(R.drawable.icon_star_five);
		}
	}
	
	public void setRatedCount(int ratedCount) {
		// Wraps the count in parentheses, so 15 shows "(15)".
		_ratedcount_tv.setText("("+ratedCount+")");
	}
	
	public void setMonthSales(int monthSales) {
		_monthsales_tv.setText("月售"+monthSales+"份");
	}
	
	public void setPrice(double price) {
		// Uses Java's default double formatting, so 9.9 shows "9.9" and 10 shows "10.0".
		_price_tv.setText(price+"");
	}
	
	public void setType(int type) {
		_type_tv.setText(type+"");
	}
	
	public void setFoodId(int id) {
		_id_tv.setText(id+"");
	}

	//库存数量
	public void setKuCunCount(int kuCunCount) {
		_kucuncount_tv.setText("库存数量: "+kuCunCount);
	}
	
	public void setisOnSale(int zsbs) {
		// Only the value 1 hides the not-on-sale label; 0 or any other value shows it.
		if(zsbs == 1){
			_nosale_tv.setVisibility(View.GONE);
		}else{
			_nosale_tv.setVisibility(View.VISIBLE);
		}
	}
	
	
	public MyStore_GoodsListItemLayout(Context context) {
		// initView must run after super, because its lookups depend on the layout passed to the
		// base constructor.
		super(context, R.layout.mystore_goodslist_item);
		initView();
	}

	private void initView() {
		_thumb = (UnifiedImageView) 
				 findViewById(R.id.imageListItemLifeMerchantThumb);
		_name_tv = (TextView) findViewById(R.id.textListItemLifeMerchantName);
		_starrated_iv = (ImageView) findViewById(R.id.starrated_iv);
		_ratedcount_tv = (TextView) findViewById(R.id.ratedcount_tv);
		_monthsales_tv = (TextView) findViewById(R.id.monthsales_tv);
		_price_tv = (TextView) findViewById(R.id.price_tv);
		_type_tv = (TextView) findViewById(R.id.type_tv);
		_id_tv = (TextView) findViewById(R.id.id_tv);
		_kucuncount_tv = (TextView) findViewById(R.id.kucuncount_tv);
		_nosale_tv = (TextView) findViewById(R.id.nosale_tv);
		footer_tv = (TextView) findViewById(R.id.footer_tv);
	}
	
	public void setVisibleFooter(boolean isVisibleFooter){
		// Uses GONE rather than INVISIBLE, so a hidden footer takes no space in the row.
		if(isVisibleFooter){
			footer_tv.setVisibility(View.VISIBLE);
		}else{
			footer_tv.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void dispose() {
		_thumb = null;
		_name_tv = null;
		
		_starrated_iv = null;
		_ratedcount_tv = null;
		_monthsales_tv = null;
		_price_tv = null;
		_kucuncount_tv = null;
	}
	
}
