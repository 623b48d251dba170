/*
 * Keys and codes shared across the chat code: intent extra names for the peer id and chat type,
 * chat type codes 1 to 3 for single, group and chat room, and message attribute keys for calls,
 * large emoticons and @ mentions.
 */
package com.solnemex.lehuo.chat;

public class EaseConstant {
	
	/**
	 * extra username
	 */
	public static final String EXTRA_USER_ID = "objectId";
	/**
	 * 聊天类型
	 */
	public static final String EXTRA_CHAT_TYPE = "chatType";
	/**
	 * 聊天类型，单聊
	 */
	public static final int CHATTYPE_SINGLE = 1;
	/**
	 * 聊天类型，群聊
	 */
	public static final int CHATTYPE_GROUP = 2;
    /**
     * 聊天类型，聊天室
     */
    public static final int CHATTYPE_CHATROOM = 3;


    /**
     * 是否是视频通话
     */
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    /**
     * 是否是语音通话
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    /**
     * 是否是大表情
     */
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    /**
     * 表情id
     */
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    /**
     * @ 消息
     */
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    /**
     * Value placed in the @ list attribute to mark a mention of everyone rather than named
     * members; it is compared as a plain string, so case matters.
     */
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
}
