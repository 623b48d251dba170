/*
 * String keys shared by the chat screens, adding to the base chat keys: list item user names,
 * reasons a login was lost, a robot message attribute, and action names for group and contact
 * changes.
 */
package com.solnemex.lehuo.chat;

public class Constant extends EaseConstant {
    //新的朋友
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    //群聊
    public static final String GROUP_USERNAME = "item_groups";
    //聊天室
    public static final String CHAT_ROOM = "item_chatroom";
    //Robot
    public static final String CHAT_ROBOT = "item_robots";

    //帐号在别处登录
    public static final String ACCOUNT_CONFLICT = "conflict_login";
    //帐号被移除
    public static final String ACCOUNT_REMOVED = "account_removed";

    //消息类型
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    /**
     * Action strings naming a change to group or contact data; senders and receivers must use
     * these exact values.
     */
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

}
