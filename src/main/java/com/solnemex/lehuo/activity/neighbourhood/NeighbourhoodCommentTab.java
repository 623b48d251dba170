/*
 * Activity group that hosts the two comment tabs: received comments and sent comments. initTabHost
 * registers each child activity with a TabArchon under a tag and label, then requests focus. Two
 * title-bar buttons both close the group.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseActivityGroup;
import com.solnemex.lehuo.archon.TabArchon;

/**
 * 消息中心
 */
public class NeighbourhoodCommentTab extends BaseActivityGroup {

	/**
	 * Tags identify the two tabs inside the TabArchon and must stay distinct.
	 */
	private final String TAB_RECEIVE = "TAB_RECEIVE";
	private final String TAB_POST = "TAB_POST";

	private TabArchon _tabArchon;
	private ImageButton _buttonReturn;
	ImageButton im_titlebar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_neighborhood_comment);

		initView();
		
		im_titlebar_left =(ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	private void initView() {
		initTabHost();

		// A second close button; both this and im_titlebar_left simply finish the group.
		_buttonReturn = (ImageButton) findViewById(R.id.buttonNavigationReturn);
		_buttonReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initTabHost() {
		// 初始化适配器
		_tabArchon = new TabArchon(this,R.layout.tab_embed_button_new);

		// 为适配器添加选项卡
		_tabArchon.addLayout(
				TAB_RECEIVE,new Intent().setClass(this,NeighbourhoodCommentReceiveActivity.class),getString(R.string.neighborhood_comment_tab_receive),
				R.drawable.topic_tab_line_color);
		// Tabs are registered in display order: received first, then sent.
		_tabArchon.addLayout(
				TAB_POST,new Intent().setClass(this,NeighbourhoodCommentSendActivity.class),getString(R.string.neighborhood_comment_tab_post),
				R.drawable.topic_tab_line_color);
		
		// Called only after both tabs are added.
		_tabArchon.requestFocus();
	}
}
