/*
 * Holds the client-side view of a user: identity, profile, account flags and connection details,
 * each in a private field behind a getter and setter that store and return the value as given. No
 * method reads another field or checks input, so every value is what the last setter call wrote,
 * or the Java default (null, 0, false) if none ran. Several values overlap with TicketUserModel
 * under other names and types, and neither class converts between them.
 */
package com.solnemex.lehuo.model.login;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * 用户模型
 *
 */
public class UserModel extends BaseModel
        implements ModelInterface {
    /**
     * 用户id
     */
    private int userId;
    /**
     * 对象id
     */
    private String _objectId;
    /**
     * 姓名
     */
    private String _name;
    /**
     * 头像
     */
    private String _avatar;
    /**
     * 用户性别
     */
    private boolean _sex;
    /**
     * 个人签名
     */
    private String _signature;
    /**
     * 积分
     */
    private int _signScore;
    /**
     * 加入日期
     */
    private String _createDate;
    /**
     * 是否关注
     */
    private boolean _attentioned;
    /**
     * 客户端通信：ticket
     */
    private String _ticket;
    /**
     * 真实姓名
     */
    private String _realName;
    /**
     * 身份证号
     */
    private String _idCard;
    /**
     * 地址
     */
    private String _address;
    /**
     * 手机
     */
    private String _phone;
    /**
     * 社区id
     */
    private String _communityId;


    /**
     * 微信OpenId
     */
    private String _openId;

    /**
     * 是否是锁定状态
     */
    private boolean _isLocked;

    /**
     * 是否是自己
     */
    private boolean _isOwn;

    /**
     * 通道id
     */
    private String _channelId;

    /**
     * 设备类型
     */
    private int _type;

    /**
     用户所在门店的id
     */
    private int _storeid;

    /**
     * userId is an int that defaults to 0, while the object id accessed below is a separate
     * String. Neither is derived from the other.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int id) {
        this.userId = id;
    }

    /**
     * @return 对象id
     */
    public String getObjectId() {
        return _objectId;
    }

    /**
     * @param id 对象id
     */
    public void setObjectId(String id) {
        this._objectId = id;
    }

    /**
     * @return 姓名
     */
    public String getName() {
        return _name;
    }

    /**
     * @param name 姓名
     */
    public void setName(String name) {
        this._name = name;
    }

    /**
     * @return 头像
     */
    public String getAvatar() {
        return _avatar;
    }

    /**
     * @param avatar 头像
     */
    public void setAvatar(String avatar) {
        this._avatar = avatar;
    }

    /**
     * @return 用户性别
     */
    public boolean getSex() {
        // Sex is a boolean here but an int in TicketUserModel. Copying between the two needs a
        // mapping chosen by the caller, since neither class provides one.
        return _sex;
    }

    /**
     * @param sex 用户性别
     */
    public void setSex(boolean sex) {
        this._sex = sex;
    }

    /**
     * @return 个人签名
     */
    public String getSignature() {
        return _signature;
    }

    /**
     * @param signature 个人签名
     */
    public void setSignature(String signature) {
        this._signature = signature;
    }

    /**
     * @return 积分
     */
    public int getSignScore() {
        return _signScore;
    }

    /**
     * @param score 积分
     */
    public void setSignScore(int score) {
        this._signScore = score;
    }

    /**
     * @return 加入日期
     */
    public String getCreateDate() {
        return _createDate;
    }

    /**
     * @param date 加入日期
     */
    public void setCreateDate(String date) {
        this._createDate = date;
    }

    /**
     * @return 是否关注
     */
    public boolean isAttentioned() {
        return _attentioned;
    }

    /**
     * @param attentioned 是否关注
     */
    public void setAttentioned(boolean attentioned) {
        this._attentioned = attentioned;
    }

    /**
     * @return 客户端通信：ticket
     */
    public String getTicket() {
        // The ticket is stored and returned as given, and nothing here checks whether it is null
        // or empty.
        return _ticket;
    }

    /**
     * @param ticket 客户端通信：ticket
     */
    public void setTicket(String ticket) {
        this._ticket = ticket;
    }

    /**
     * @return 真实姓名
     */
    public String getRealName() {
        return _realName;
    }

    /**
     * @param realName 真实姓名
     */
    public void setRealName(String realName) {
        this._realName = realName;
    }

    /**
     * @return 身份证号
     */
    public String getIdCard() {
        return _idCard;
    }

    /**
     * @param idCard 身份证号
     */
    public void setIdCard(String idCard) {
        this._idCard = idCard;
    }

    /**
     * @return 地址
     */
    public String getAddress() {
        return _address;
    }

    /**
     * @param address 地址
     */
    public void setAddress(String address) {
        this._address = address;
    }

    /**
     * @return 手机
     */
    public String getPhone() {
        return _phone;
    }

    /**
     * @param phone 手机
     */
    public void setPhone(String phone) {
        this._phone = phone;
    }

    /**
     * @return 社区id
     */
    public String getCommunityId() {
        return _communityId;
    }

    /**
     * @param id 社区id
     */
    public void setCommunityId(String id) {
        this._communityId = id;
    }

    public String getOpenId() {
        return _openId;
    }

    public void setOpenId(String id) {
        this._openId = id;
    }

    /**
     * isLocked and setLocked give the bean property name locked, unlike isIsLockedOut in
     * TicketUserModel. Code that matches properties by name across the two models must allow for
     * that.
     */
    public boolean isLocked() {
        return _isLocked;
    }

    public void setLocked(boolean locked) {
        this._isLocked = locked;
    }

    /**
     * isOwn and setOwn form the bean property own. The value is only what a caller set and is
     * never worked out from the user ids.
     */
    public boolean isOwn() {
        return _isOwn;
    }

    public void setOwn(boolean own) {
        this._isOwn = own;
    }

    public String getChannelId() {
        return _channelId;
    }

    public void setChannelId(String id) {
        this._channelId = id;
    }

    public int getType() {
        return _type;
    }

    public void setType(int type) {
        this._type = type;
    }

    /**
     * These accessors keep the underscore in their names, so bean introspection sees a property
     * called _storeid rather than storeid. Renaming them changes that property name.
     */
    public int get_storeid() {
        return _storeid;
    }

    public void set_storeid(int _storeid) {
        this._storeid = _storeid;
    }
    /**
     * 释放内部资源（如：大部块内存）
     */
    @Override
    public void dispose() {
        /* do nothing */
    }


    /**
     * 是否是服务号
     */
    private boolean IsPublicUser = false;

    /**
     * 是否是微系统用户
     */
    private boolean IsMicroBiz = false;

    /**
     * IsPublicUser and IsMicroBiz are declared after dispose with explicit false initializers,
     * which match the boolean default. Field initializers run at construction wherever the fields
     * sit among the methods.
     */
    public boolean isIsPublicUser() {
        return IsPublicUser;
    }

    public void setIsPublicUser(boolean isPublicUser) {
        IsPublicUser = isPublicUser;
    }

    /**
     * Like isIsPublicUser, this accessor name yields the bean property isMicroBiz.
     */
    public boolean isIsMicroBiz() {
        return IsMicroBiz;
    }

    public void setIsMicroBiz(boolean isMicroBiz) {
        IsMicroBiz = isMicroBiz;
    }
}
