/*
 * Controls a pop-up menu overlay in the hosting activity with two entries: one adds a
 * neighbourhood-help post and one searches them. The constructor looks up the overlay, hides it
 * and wires the clicks, and callers then use toggle to show or hide it. Open and close share the
 * _isOpening flag, which is set while a fade runs and cleared by the animation's finish callback,
 * so taps during a fade are ignored. Each entry launches its screen and then closes the menu.
 */
package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp.NeighbourhoodHelpAddActivity;
import com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp.NeighbourhoodHelpSearchActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.GakkiAnimations.OnAnimationFinishedListener;

public class MyStoreMoreMenuArchon {

	
	private Activity _activity;
	/**
	 * True while a fade animation is running in either direction; it guards open, close and
	 * toggle.
	 */
	private boolean _isOpening;
	private RelativeLayout rl_menu;

	public MyStoreMoreMenuArchon(Activity activity) {
		_activity = activity;
		_isOpening = false;

		// layout & view
		initView();
	}

	private RelativeLayout rl_neighbourhood_help_add;
	private RelativeLayout rl_neighbourhood_help_search;

	private void initView() {
		rl_menu = (RelativeLayout) _activity.findViewById(R.id.rl_menu);
		// The menu starts hidden, so the first toggle opens it.
		rl_menu.setVisibility(View.GONE);
		
		rl_neighbourhood_help_add = (RelativeLayout) rl_menu
				.findViewById(R.id.rl_neighbourhood_help_add);
		rl_neighbourhood_help_search = (RelativeLayout) rl_menu
				.findViewById(R.id.rl_neighbourhood_help_search);

		// Tapping the backdrop outside the entries dismisses the menu.
		rl_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});

		rl_neighbourhood_help_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding needs a logged-in user whose profile is completed. Otherwise the login or
				// profile-completion screen opens instead, and the menu closes in every case.
				if (AppUser.hasLogin()) {
					// 若已登录，判定是否已完善信息
					if (AppUser.hasImproved()) {
						// Request code 0 marks an add result in the activity's onActivityResult;
						// search uses 1.
						_activity.startActivityForResult(new Intent(_activity,
								NeighbourhoodHelpAddActivity.class), 0);
					} else {
						ApplicationUtils.openImproveActivity(_activity);
					}
				} else {
					// 若未登录，打开登录页面
					ApplicationUtils.openLoginActivity(_activity);
				}
				close();
			}
		});

		rl_neighbourhood_help_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_activity.startActivityForResult(new Intent(_activity,
						NeighbourhoodHelpSearchActivity.class), 1);
				close();
			}
		});
	}

	public void toggle() {
		// Ignored while a fade is in progress, so rapid taps cannot start overlapping animations.
		if (!_isOpening) {
			if (rl_menu.getVisibility() == View.VISIBLE) {
				close();
			} else {
				open();
			}
		}
	}

	private void close() {
		if (!_isOpening) {
			_isOpening = true;
			GakkiAnimations.startFadeOut(rl_menu,
					new OnAnimationFinishedListener() {

						@Override
						public void onFinished() {
							_isOpening = false;
						}
					});
		}
	}

	private void open() {
		if (!_isOpening) {
			_isOpening = true;
			GakkiAnimations.startFadeIn(rl_menu,
					new OnAnimationFinishedListener() {

						@Override
						public void onFinished() {
							_isOpening = false;
						}
					});
		}
	}

}
