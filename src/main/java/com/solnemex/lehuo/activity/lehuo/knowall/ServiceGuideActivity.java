/*
 * Second-level guide screen with nine department tiles, reached from the policy tile of
 * KonwallMainActivity. Each tile's listener calls openList with a fixed type number from 40 to 48
 * and a matching string resource as the title. openList then starts KnowallItemActivity with both
 * as extras. Tiles and listeners are bound once in initView, after super.onCreate has set the
 * layout.
 */
package com.solnemex.lehuo.activity.lehuo.knowall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;

public class ServiceGuideActivity extends NavigationActivity {

	/**
	 * Type numbers sent as EXTRA_TYPE, one per tile and in the same order as the tiles; all are
	 * non-negative, so KnowallItemActivity accepts them.
	 */
	private static final int TYPE_GONGAN = 40;
	private static final int TYPE_MINZHENG = 41;
	private static final int TYPE_RENSHE = 42;
	private static final int TYPE_YIBAO = 43;
	private static final int TYPE_JISHENG = 44;
	private static final int TYPE_ZHUFANG = 45;
	private static final int TYPE_ZHUCAN = 46;
	private static final int TYPE_CAIZHENG = 47;
	private static final int TYPE_JIAOYU = 48;

	/**
	 * Each tile is looked up by id in activity_service_guide and cast to RelativeLayout, so the
	 * layout file must use that view type for every one of these ids.
	 */
	private RelativeLayout _layoutGongAn;
	private RelativeLayout _layoutMinZheng;
	private RelativeLayout _layoutRenShe;
	private RelativeLayout _layoutYiBao;
	private RelativeLayout _layoutJiSheng;
	private RelativeLayout _layoutZhuFang;
	private RelativeLayout _layoutZhuCan;
	private RelativeLayout _layoutCaiZheng;
	private RelativeLayout _layoutJiaoYu;
	ImageButton im_titlebar_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Flags go on the window before super.onCreate sets the content; the back button is looked
		// up only after initView, once the layout exists.
		immerTitle();
		super.onCreate(savedInstanceState, R.layout.activity_service_guide);
		initView();
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		_layoutGongAn = (RelativeLayout) findViewById(R.id.gongan_rl);
		_layoutMinZheng = (RelativeLayout) findViewById(R.id.minzheng_rl);
		_layoutRenShe = (RelativeLayout) findViewById(R.id.renshe_rl);
		_layoutYiBao = (RelativeLayout) findViewById(R.id.yibao_rl);
		_layoutJiSheng = (RelativeLayout) findViewById(R.id.jisheng_rl);
		_layoutZhuFang = (RelativeLayout) findViewById(R.id.zhufang_rl);
		_layoutZhuCan = (RelativeLayout) findViewById(R.id.zhucan_rl);
		_layoutCaiZheng = (RelativeLayout) findViewById(R.id.caizheng_rl);
		_layoutJiaoYu = (RelativeLayout) findViewById(R.id.jiaoyu_rl);

		// Every listener follows one pattern, a fixed type plus its own title string; e.g. the
		// first tile sends 40 and the text of R.string.gongan.
		_layoutGongAn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(TYPE_GONGAN, getString(R.string.gongan));
			}
		});
		_layoutMinZheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(TYPE_MINZHENG, getString(R.string.minzheng));
			}
		});
		_layoutRenShe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(TYPE_RENSHE, getString(R.string.renshe));
			}
		});
		_layoutYiBao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(TYPE_YIBAO, getString(R.string.yibao));
			}
		});
		_layoutJiSheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(TYPE_JISHENG, getString(R.string.jisheng));
			}
		});
		_layoutZhuFang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(TYPE_ZHUFANG, getString(R.string.zhufang));
			}
		});
		_layoutZhuCan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(TYPE_ZHUCAN, getString(R.string.zhucan));
			}
		});
		_layoutCaiZheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(TYPE_CAIZHENG, getString(R.string.caizheng));
			}
		});
		_layoutJiaoYu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(TYPE_JIAOYU, getString(R.string.jiaoyu));
			}
		});
	}

	private void openList(int type, String title) {
		// Same as KonwallMainActivity's openList; both screens feed the one list activity, which
		// needs only a non-negative type and a title.
		startActivity(new Intent(this, KnowallItemActivity.class).putExtra(
				KnowallItemActivity.EXTRA_TYPE, type).putExtra(
				KnowallItemActivity.EXTRA_TITLE, title));
	}
	private void immerTitle() {
		// API 19-20 get a translucent status bar; on 21 and later it is replaced by a transparent,
		// app-drawn bar with content laid out beneath it.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
}
