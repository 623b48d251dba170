/*
 * Drives an overlay menu (rl_menu) that fades in and out over the activity. It offers two entries:
 * an add entry that opens the add screen only for a logged-in user and otherwise opens login, and
 * a search entry that always opens the search screen. The add and search screens are started for
 * results with request codes 0 and 1, so the host's onActivityResult can tell them apart. A tap on
 * the backdrop closes the menu. The _isOpening flag is shared by toggle, open and close and is
 * cleared only from the animation-finished callbacks.
 */
package com.solnemex.lehuo.archon.neighborhood;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp.NeighbourhoodHelpAddActivity;
import com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp.NeighbourhoodHelpSearchActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class NeighbourhoodHelpMenuArchon {
	
	private Activity _activity;
	/**
	 * True while a fade is running; toggle, open and close all ignore calls until the fade's
	 * finish callback resets it, so a tap during an animation is dropped.
	 */
	private boolean _isOpening;
	
	private RelativeLayout _layoutRoot;
	private LinearLayout ll_add;
	private LinearLayout ll_search;
	
	public NeighbourhoodHelpMenuArchon(Activity activity) {
		_activity = activity;
		_isOpening = false;
		initView();
	}
	
	private void initView() {
		_layoutRoot = (RelativeLayout) _activity
				.findViewById(R.id.rl_menu);
		// Starting hidden means the first toggle takes the open branch.
		_layoutRoot.setVisibility(View.GONE);
		
		ll_add = (LinearLayout) _layoutRoot.findViewById(R.id.ll_add);
		ll_search = (LinearLayout) _layoutRoot.findViewById(R.id.ll_search);
		
		_layoutRoot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close();
			}
		});
		
		ll_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppUser.hasLogin()){
					_activity.startActivityForResult(new Intent(_activity,
							NeighbourhoodHelpAddActivity.class), 0);
				}else{
					ApplicationUtils.openLoginActivity(_activity);
				}
				// Runs in both branches, so the menu is dismissed even when the user was sent to
				// login instead.
				close();
			}
		});
		
		ll_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_activity.startActivityForResult(new Intent(_activity,
						NeighbourhoodHelpSearchActivity.class), 1);
				close();
			}
		});

	}
	
	public void toggle() {
		if (!_isOpening) {
			// The current visibility, not a stored flag, decides the direction, so the menu cannot
			// get out of step with what is on screen.
			if (_layoutRoot.getVisibility() == View.VISIBLE) {
				close();
			} else {
				open();
			}
		}
	}
	
	private void close() {
		if (!_isOpening) {
			_isOpening = true;
			
			GakkiAnimations.startFadeOut(_layoutRoot,
					new GakkiAnimations.OnAnimationFinishedListener() {
						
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
			
			GakkiAnimations.startFadeIn(_layoutRoot,
					new GakkiAnimations.OnAnimationFinishedListener() {
						
						@Override
						public void onFinished() {
							_isOpening = false;
						}
					});
		}
	}

}
