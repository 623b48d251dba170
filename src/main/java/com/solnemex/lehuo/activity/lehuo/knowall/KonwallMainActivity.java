/*
 * Entry screen listing six guide categories as tappable tiles. Five tiles call openList, which
 * starts KnowallItemActivity with the tile's type number and its title string. The policy tile
 * instead opens ServiceGuideActivity, which offers its own set of categories. The back button in
 * the title bar finishes the screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;

public class KonwallMainActivity extends NavigationActivity {

	/**
	 * Category numbers sent as KnowallItemActivity's EXTRA_TYPE; they must stay non-negative,
	 * because that screen closes when the type is below zero.
	 */
	private static final int TYPE_PHONE = 2;
	private static final int TYPE_PUBLIC = 3;
	private static final int TYPE_POLICY = 4;
	private static final int TYPE_INTRODUCTION = 5;
	private static final int TYPE_ACTIVITY = 6;
	private static final int TYPE_CONVENTION = 7;

	private RelativeLayout _layoutPhone;
	/**
	 * Declared as LinearLayout, unlike the other tiles, so the cast in initView works only if the
	 * layout file uses that view type for this id.
	 */
	private LinearLayout _layoutPublic;
	private RelativeLayout _layoutPolicy;
	private RelativeLayout _layoutIntroduction;
	private RelativeLayout _layoutActivity;
	private RelativeLayout _layoutConvention;
	ImageButton im_titlebar_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags are set before super.onCreate installs the layout, and initView runs after
		// it so findViewById can find the tiles.
		immerTitle();
		super.onCreate(savedInstanceState, R.layout.activity_konwall_main);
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
		_layoutPhone = (RelativeLayout) findViewById(R.id.layoutCommunityServiceGuideCategoryPhone);
		_layoutPublic = (LinearLayout) findViewById(R.id.layoutCommunityServiceGuideCategoryPublic);
		_layoutPolicy = (RelativeLayout) findViewById(R.id.layoutCommunityServiceGuideCategoryPolicy);
		_layoutIntroduction = (RelativeLayout) findViewById(R.id.layoutCommunityServiceGuideCategoryIntroduction);
		_layoutActivity = (RelativeLayout) findViewById(R.id.layoutCommunityServiceGuideCategoryActivity);
		_layoutConvention = (RelativeLayout) findViewById(R.id.layoutCommunityServiceGuideCategoryConvention);
	
		_layoutPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(
						TYPE_PHONE,
						getString(R.string.community_service_guide_category_phone));
			}
		});
		_layoutPublic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(
						TYPE_PUBLIC,
						getString(R.string.community_service_guide_category_public));
			}
		});
		_layoutPolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No type is sent here; the sub-categories chosen on ServiceGuideActivity supply
				// their own types.
				startActivity(new Intent(KonwallMainActivity.this, ServiceGuideActivity.class));
			}
		});
		_layoutIntroduction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(
						TYPE_INTRODUCTION,
						getString(R.string.community_service_guide_category_introduction));
			}
		});
		_layoutActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(
						TYPE_ACTIVITY,
						getString(R.string.community_service_guide_category_activity));
			}
		});
		_layoutConvention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openList(
						TYPE_CONVENTION,
						getString(R.string.community_service_guide_category_convention));
			}
		});
	}

	private void openList(int type, String title) {
		// The title travels with the type so the list screen can show it in its navigation bar;
		// e.g. the phone tile sends 2 and its category string.
		startActivity(new Intent(this, KnowallItemActivity.class).putExtra(
				KnowallItemActivity.EXTRA_TYPE, type).putExtra(
				KnowallItemActivity.EXTRA_TITLE, title));
	}
	private void immerTitle() {
		// API 19-20 get a translucent status bar; from 21 on, the flag is cleared and a
		// transparent status bar is drawn over the full-screen layout.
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
