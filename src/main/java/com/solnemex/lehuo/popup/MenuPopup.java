/*
 * Full-window menu popup made of a dimmed background view and a content panel that slides up from
 * the bottom, with buttons added at runtime to a vertical button layout. onShow and onDismiss lock
 * the popup through BasePopup's setLock while their animations run and unlock it in the animation
 * callback. The underlying PopupWindow is closed only after the collapse animation ends. Tapping
 * the background calls dismiss, which leads into onDismiss.
 */
package com.solnemex.lehuo.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.popup.base.BasePopup;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.GakkiAnimations.OnAnimationFinishedListener;

public class MenuPopup extends BasePopup {

	/**
	 * Any type other than TYPE_COMMAND gets the cancel background and text style.
	 */
	public static final int TYPE_COMMAND = 0;
	public static final int TYPE_CANCEL = 1;

	/**
	 * The margin values are dimension resource ids that addButton compares by value; MARGIN_NONE
	 * or any unknown value leaves no top margin.
	 */
	public static final int MARGIN_NONE = 0;
	public static final int MARGIN_SMALL = R.dimen.popup_menu_button_blank_small;
	public static final int MARGIN_LARGE = R.dimen.popup_menu_button_blank_large;

	private View _viewBackground;
	private LinearLayout _layoutContent;
	private LinearLayout _layoutButton;

	private static final int BACKGROUND_COMMAND = R.drawable.popup_menu_button_command_background_selector;
	private static final int STYLE_COMMAND = R.style.popup_menu_button_command;
	private static final int BACKGROUND_CANCEL = R.drawable.popup_menu_button_cancel_background_selector;
	private static final int STYLE_CANCEL = R.style.popup_menu_button_cancel;

	private static final int BUTTON_HEIGHT = R.dimen.popup_menu_button_height;

	public MenuPopup(Activity activity) {
		super(activity, R.layout.popup_menu, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		initView();
	}

	private void initView() {
		_viewBackground = getRootView().findViewById(R.id.viewPopupMenuBackground);
		_layoutContent = (LinearLayout) getRootView().findViewById(R.id.layoutPopupMenuContent);
		_layoutButton = (LinearLayout) getRootView().findViewById(R.id.layoutPopupMenuButton);

		// Tapping the dimmed area outside the content closes the menu.
		_viewBackground.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onShow(View view) {
		// Stays locked until the expand animation reports that it has finished.
		setLock(true);
		getPopup().showAtLocation(view, Gravity.BOTTOM, 0, 0);
		GakkiAnimations.startFadeIn(_viewBackground);
		GakkiAnimations.startBottomExpand(_layoutContent, true, new OnAnimationFinishedListener() {
			@Override
			public void onFinished() {
				setLock(false);
			}
		});
	}

	@Override
	public void onDismiss() {
		setLock(true);
		GakkiAnimations.startFadeOut(_viewBackground);
		// The popup window is closed only in the finish callback, so the collapse animation stays
		// visible.
		GakkiAnimations.startBottomExpand(_layoutContent, false, new OnAnimationFinishedListener() {
			@Override
			public void onFinished() {
				setLock(false);
				getPopup().dismiss();
			}
		});
	}

	/**
	 * Resolves the string resource and delegates to the text overload.
	 */
	public void addButton(int textId, OnClickListener listener, int type, int margin) {
		addButton(getActivity().getString(textId), listener, type, margin);
	}

	public void addButton(String text, OnClickListener listener, int type, int margin) {
		Button button = new Button(getActivity());
		button.setText(text);
		button.setOnClickListener(listener);
		if (type == TYPE_COMMAND) {
			button.setBackgroundResource(BACKGROUND_COMMAND);
			button.setTextAppearance(getActivity(), STYLE_COMMAND);
		} else {
			button.setBackgroundResource(BACKGROUND_CANCEL);
			button.setTextAppearance(getActivity(), STYLE_CANCEL);
		}

		// The WRAP_CONTENT height is overwritten just below by the fixed button height dimension.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 0f);
		params.height = getPixel(BUTTON_HEIGHT);
		if (margin == MARGIN_SMALL) {
			params.topMargin = getPixel(MARGIN_SMALL);
		} else if (margin == MARGIN_LARGE) {
			params.topMargin = getPixel(MARGIN_LARGE);
		}
		// Buttons stack in the order addButton is called.
		_layoutButton.addView(button, params);
	}

	/**
	 * Turns a dimension resource id into a whole pixel size.
	 */
	private int getPixel(int id) {
		return getActivity().getResources().getDimensionPixelSize(id);
	}
}
