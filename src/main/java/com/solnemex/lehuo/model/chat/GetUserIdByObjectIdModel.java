package com.solnemex.lehuo.model.chat;

import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * A user's numeric id, looked up by the chat object id, with the avatar, nick name and user type.
 */
public class GetUserIdByObjectIdModel implements ModelInterface {

    private int userId;
    private String avatar;
    private String nickName;
    private String userType;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public void dispose() {

    }
}
