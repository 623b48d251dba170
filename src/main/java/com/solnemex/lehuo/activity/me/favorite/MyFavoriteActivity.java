/*
 * Hosts the two favourites screens as tabs, the neighbourhood list and the product list, each
 * embedded as its own activity, under a title bar whose back button finishes this group.
 */
package com.solnemex.lehuo.activity.me.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseActivityGroup;
import com.solnemex.lehuo.archon.TabArchon;

public class MyFavoriteActivity extends BaseActivityGroup{
	private ImageButton im_titlebar_left;
	private TabArchon tabArchon;
	private String NEIGHBOURHOOD = "neighbourhood";
	private String SHOP = "shop";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.activity_my_favorite);
		// initView must run before initListtener, which sets the click handler on the button that
		// initView looks up.
		initView();
		initListtener();
		initData();
	}

	private void initView() {
		initTab();
		im_titlebar_left=(ImageButton)findViewById(R.id.im_titlebar_left);
		
	}

	@SuppressWarnings("deprecation")
	private void initTab() {
		tabArchon=new TabArchon(this, R.layout.tab_embed_button_new);
		// Tabs are keyed by the NEIGHBOURHOOD and SHOP strings and added in this order, so the
		// neighbourhood tab comes first.
		tabArchon.addLayout(NEIGHBOURHOOD, new Intent().setClass(this, FavoriteNeighbourhoodActivity.class), "我的圈子收藏", R.drawable.topic_tab_line_color);
		tabArchon.addLayout(SHOP, new Intent().setClass(this, FavoriteProductActivity.class), "我的商品收藏", R.drawable.topic_tab_line_color);
	}

	
	private void initListtener() {
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyFavoriteActivity.this.finish();
				
			} 
		});
	}

	private void initData() {
		
		}
	
}
