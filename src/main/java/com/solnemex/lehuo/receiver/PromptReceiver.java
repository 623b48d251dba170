/*
 * Receives LEHUO_PROMPT_STATE broadcasts and hands them to at most one listener, chosen by
 * EXTRA_TYPE. Type 0 calls onReceiveMessage with the user and message ids. Any other type,
 * including a missing one, calls onReceiveCommunity. Nothing is delivered until
 * setOnReceiveListener is called, and a later call replaces the earlier listener.
 */
package com.solnemex.lehuo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PromptReceiver extends BroadcastReceiver {
	public static final String ACTION = "android.intent.action.LEHUO_PROMPT_STATE";
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
	public static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";
	
	public static final int TYPE_MESSAGE = 0;
	public static final int TYPE_COMMUNITY = 1;
	
	private OnReceiveListener _receiveListener;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing type reads as -1 and falls to the default branch.
		int type = intent.getIntExtra(PromptReceiver.EXTRA_TYPE, -1);
		switch (type) {
			case PromptReceiver.TYPE_MESSAGE:
				if (_receiveListener != null) {
					// Ids absent from the intent arrive as 0.
					_receiveListener.onReceiveMessage(intent.getIntExtra(EXTRA_USER_ID, 0), 
							intent.getIntExtra(EXTRA_MESSAGE_ID, 0));
				}
				break;
			case PromptReceiver.TYPE_COMMUNITY:
			default:
				if (_receiveListener != null) {
					_receiveListener.onReceiveCommunity();
				}
				break;
		}
	}

	public void setOnReceiveListener(OnReceiveListener listener) {
		_receiveListener = listener;
	}
	
	public interface OnReceiveListener {
		public void onReceiveMessage(int userId, int messageId);
		public void onReceiveCommunity();
	}
}
