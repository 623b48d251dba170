/*
 * Holds one user's account and profile values as plain mutable state. Each field is read and
 * written only through its own getter and setter, with no validation, conversion or link between
 * fields. Fields keep their Java defaults (null, 0 or false) until set, and the ModelInterface
 * dispose hook does nothing because nothing here needs releasing.
 */
package com.solnemex.lehuo.model.login;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class TicketUserModel extends BaseModel implements ModelInterface {
    private String Address;
    private String CommunityId;
    private String CreateDate;
    private long CreateDateTicks;
    private String HeadImgUrl;
    private int Id;
    private String IdentityNumber;
    private boolean IsLockedOut;
    private String MobilePhone;
    private String NickName;
    private String ObjectId;
    private String OpenId;
    private String RealName;
    private int Sex;
    private int StoreId;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    /**
     * CreateDateTicks is kept apart from the CreateDate string, and setting either leaves the
     * other unchanged. A caller that fills one must fill the other itself if both are read.
     */
    public long getCreateDateTicks() {
        return CreateDateTicks;
    }

    public void setCreateDateTicks(long createDateTicks) {
        CreateDateTicks = createDateTicks;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        HeadImgUrl = headImgUrl;
    }

    /**
     * Id defaults to 0 until set, so this class alone cannot tell 0 apart from an id that was
     * never set.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getIdentityNumber() {
        return IdentityNumber;
    }

    public void setIdentityNumber(String identityNumber) {
        IdentityNumber = identityNumber;
    }

    /**
     * The accessor pair is named isIsLockedOut and setIsLockedOut, so bean introspection derives
     * the property name isLockedOut from it. Renaming the methods changes that name.
     */
    public boolean isIsLockedOut() {
        return IsLockedOut;
    }

    public void setIsLockedOut(boolean isLockedOut) {
        IsLockedOut = isLockedOut;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    /**
     * Sex is a plain int with no range check, so any value set is returned unchanged.
     */
    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
    }

    @Override
    public void dispose() {
     /* do nothing */
    }
}
