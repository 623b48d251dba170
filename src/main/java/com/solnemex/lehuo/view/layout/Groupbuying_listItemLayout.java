/*
 * Fills one group-buying list row. The constructor binds the row layout, and initView then caches
 * its child views. Callers push the thumbnail, id, name, community list, price, sold count and
 * remaining days into those views, one setter each. Each setter writes straight into one cached
 * view and keeps no other state, so rows can be refilled in any order. dispose clears the cached
 * text-view references once the row is done.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

import java.util.List;

public class Groupbuying_listItemLayout extends BaseRelativeLayout implements LayoutInterface {

	private UnifiedImageView _avatar_iv; 
	private TextView _id_tv;
	private TextView _name_tv;
	private TextView communities_tv;
	private TextView _price_tv;
	private TextView _saledcount_tv;
	private TextView _overdays_tv;
	
	public void setThumb(String thumb) {
		// An empty thumb URL shows the bundled loading avatar instead of starting a network load;
		// any other value goes to the image view's URL loader.
		if ("".equals(thumb)) {
			_avatar_iv.setImageResource(R.drawable.avatar_loading);
		} else {
			_avatar_iv.setImageUrl(thumb, 1, 1);
		}
	}
	
	public void setGoodId(int id) {
		_id_tv.setText(id + "");
	}
	
	public void setName(String name) {
		_name_tv.setText(name);
	}
	
	public void setCommunity(List<NeighborhoodCommunityModel> communities) {
		// Joins the community names with commas and no trailing comma, so names A, B and C give
		// "A,B,C"; an empty list shows the fixed 不限社区 label instead.
		if(communities.size() > 0){
			String commus = "";
			for(int i = 0; i < communities.size(); i++){
				if(i+1 == communities.size()){
					commus+=communities.get(i).getName();
				}else{
					commus+=communities.get(i).getName()+",";
				}
				
			}
			communities_tv.setText(commus);
		}else{
			communities_tv.setText("不限社区");
		}
	}
	
	public void setPrice(double price) {
		// Price is a double, so the text uses Java's default formatting: 12 becomes "￥12.0元" and
		// 9.9 becomes "￥9.9元".
		_price_tv.setText("￥"+price+"元");
	}
	
	public void setSaled(int monthSales) {
		_saledcount_tv.setText("已售"+monthSales+"份");
	}
	
	public void setOverDays(int days) {
		_overdays_tv.setText("剩余"+days+"天");
	}
	
	public Groupbuying_listItemLayout(Context context) {
		// initView must run after super, because its lookups depend on the layout passed to the
		// base constructor.
		super(context, R.layout.groupbuyinglist_item);
		initView();
	}

	private void initView() {
		_avatar_iv = (UnifiedImageView) findViewById(R.id.avatar_iv);
		_id_tv = (TextView) findViewById(R.id.id_tv);
		_name_tv = (TextView) findViewById(R.id.name_tv);
		communities_tv = (TextView) findViewById(R.id.communities_tv);
		_price_tv = (TextView) findViewById(R.id.price_tv);
		_saledcount_tv = (TextView) findViewById(R.id.saled_tv);
		_overdays_tv = (TextView) findViewById(R.id.overdays_tv);
	}

	@Override
	public void dispose() {
		_id_tv = null;
		_name_tv = null;
		communities_tv = null;
		_price_tv = null;
		_saledcount_tv = null;
		_overdays_tv = null;
	}
}
