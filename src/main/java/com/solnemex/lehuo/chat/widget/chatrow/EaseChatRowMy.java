/*
 * Chat row that shows a promotion image loaded from the message's "src" attribute, with two
 * clickable items below it. The base row drives the steps: it inflates the layout, finds the
 * views, then sets them up, so the three view fields are only non-null after onFindViewById.
 * Clicks on the items and on the bubble show toasts.
 */
package com.solnemex.lehuo.chat.widget.chatrow;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Chat row showing a promotion image (from the "src" attribute) with two clickable items
 *
 */
public class EaseChatRowMy extends EaseChatRow{

	private ImageView image;
	private LinearLayout ll_row_my_first;
	private LinearLayout ll_row_my_second;

	public EaseChatRowMy(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflatView() {
		inflater.inflate(R.layout.ease_row_my, this);
	}

	@Override
	protected void onFindViewById() {
		image = ((ImageView) findViewById(R.id.image));
		ll_row_my_first = (LinearLayout) findViewById(R.id.ll_row_my_first);
		ll_row_my_second = (LinearLayout) findViewById(R.id.ll_row_my_second);
	}

	@Override
	protected void onUpdateView() {
	}

	@Override
	protected void onSetUpView() {
		ll_row_my_first.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context,"条目一被点击了",Toast.LENGTH_SHORT).show();
			}
		});
		ll_row_my_second.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context,"条目二被点击了",Toast.LENGTH_SHORT).show();
			}
		});
		// getStringAttribute throws when the message has no "src" attribute; the exception is only
		// printed and the image view is left unchanged.
		try {
			String src = message.getStringAttribute("src");
			Log.e("EaseChatRowMy", "推广图片：" + src);
			// Glide loads asynchronously and ties the request to the context, so this method
			// returns before the image appears.
			Glide.with(context).load(src).into(image);
		} catch (HyphenateException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onBubbleClick() {
		Toast.makeText(context,"图片被点击了",Toast.LENGTH_SHORT).show();
	}
}
