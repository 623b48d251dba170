package com.solnemex.lehuo.model.chat;

import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * A user's chat object id, looked up by the numeric user id, with the avatar, nick name and
 * user type.
 */
public class GetObjectIdByUserIdModel implements ModelInterface {

    private String objectId;
    private String avatar;
    private String nickName;
    private String userType;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public void dispose() {

    }
}
