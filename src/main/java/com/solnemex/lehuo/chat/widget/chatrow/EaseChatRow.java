package com.solnemex.lehuo.chat.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

/**
 * Base of the chat list's rows: a row view that inflates its layout, finds its views, and is bound
 * to a message by the list adapter. A click on the row goes to onBubbleClick.
 */
public abstract class EaseChatRow extends LinearLayout {
	protected Context context;
	protected LayoutInflater inflater;
	protected BaseAdapter adapter;
	protected EMMessage message;
	protected int position;

	public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context);
		this.context = context;
		this.message = message;
		this.position = position;
		this.adapter = adapter;
		inflater = LayoutInflater.from(context);
		onInflatView();
		onFindViewById();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBubbleClick();
			}
		});
	}

	/** Binds the row to a message (rows are reused by the list) and fills its views. */
	public void setUpView(EMMessage message, int position) {
		this.message = message;
		this.position = position;
		onSetUpView();
	}

	protected abstract void onInflatView();

	protected abstract void onFindViewById();

	protected abstract void onUpdateView();

	protected abstract void onSetUpView();

	protected abstract void onBubbleClick();
}
