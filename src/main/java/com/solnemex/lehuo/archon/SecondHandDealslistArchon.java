/*
 * Controls the overlay menu for second-hand deals, which offers one entry to post a deal and one
 * to search deals. The constructor finds the overlay, hides it and attaches click handlers, and
 * toggle shows or hides it through fade animations. A single _isOpening flag, set when a fade
 * starts and cleared by its finish callback, makes toggle, open and close ignore calls while any
 * fade is running. Each entry starts its screen for a result and then closes the menu.
 */
package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.lehuo.secondhanddeals.SecondHandDealsAddActivity;
import com.solnemex.lehuo.activity.lehuo.secondhanddeals.SecondHandDealsSearchActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.GakkiAnimations.OnAnimationFinishedListener;

public class SecondHandDealslistArchon {

	private Activity _activity;
	private boolean _isOpening;
	private RelativeLayout rl_second_hand_deals_menu;
	private LinearLayout ll_add_deals;
	private LinearLayout ll_search_deals;

	public SecondHandDealslistArchon(Activity activity) {
		_activity = activity;
		_isOpening = false;

		// layout & view
		initView();
	}

	private void initView() {
		rl_second_hand_deals_menu = (RelativeLayout) _activity
				.findViewById(R.id.rl_second_hand_deals_menu);
		// Hidden at first, so that the first toggle fades it in.
		rl_second_hand_deals_menu.setVisibility(View.GONE);

		ll_add_deals = (LinearLayout) rl_second_hand_deals_menu
				.findViewById(R.id.ll_add_deals);
		ll_search_deals = (LinearLayout) rl_second_hand_deals_menu
				.findViewById(R.id.ll_search_deals);

		rl_second_hand_deals_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});

		ll_add_deals.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posting requires only a login, with no profile-completion check; the menu closes
				// whether or not the screen opened.
				if (AppUser.hasLogin()) {
					_activity.startActivityForResult(new Intent(_activity,
							SecondHandDealsAddActivity.class), 0);
				} else {
					// 若未登录，打开登录页面
					ApplicationUtils.openLoginActivity(_activity);
				}
				close();
			}
		});

		ll_search_deals.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 identifies the search screen's result; posting uses 0.
				_activity.startActivityForResult(new Intent(_activity,
						SecondHandDealsSearchActivity.class), 1);
				close();
			}
		});
	}

	public void toggle() {
		if (!_isOpening) {
			if (rl_second_hand_deals_menu.getVisibility() == View.VISIBLE) {
				close();
			} else {
				open();
			}
		}
	}

	private void close() {
		// Returns silently during a fade, so a close requested mid-fade is dropped rather than
		// queued.
		if (!_isOpening) {
			_isOpening = true;
			GakkiAnimations.startFadeOut(rl_second_hand_deals_menu,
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
			GakkiAnimations.startFadeIn(rl_second_hand_deals_menu,
					new OnAnimationFinishedListener() {

						@Override
						public void onFinished() {
							_isOpening = false;
						}
					});
		}
	}

}
