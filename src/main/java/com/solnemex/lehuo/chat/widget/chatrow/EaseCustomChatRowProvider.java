package com.solnemex.lehuo.chat.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Custom chatrow provider for development.
 *
 */
public interface EaseCustomChatRowProvider {
    /**
     * Get custom chat row type count.
     */
	int getCustomChatRowTypeCount();

    /**
     * Get custom chat row item type.
     */
	int getCustomChatRowType(EMMessage message);

    /**
     * Get the custom chat row. Return null if does not exist.
     */
	EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
