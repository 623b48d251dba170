/*
 * Holds one post for display: author, community, text, date and time, attached images, like and
 * comment entries with their counts, an optional link, and share fields. Likes and writes are both
 * lists of NeighborhoodCommentModel. The counts are separate fields that nothing here keeps in
 * step with the list sizes, so each list and its count must be set on their own. All state arrives
 * through setters after the no-argument constructor.
 */
package com.solnemex.lehuo.model.neighborhood;

import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.List;

/**
 * Post Model 帖子
 *
 */
public class NeighborhoodPostModel extends BaseModel implements
        ModelInterface {
    private String _avatar; // 发帖人的头像
    private String _user; // 发帖人的名字
    private String _communityName; // 小区名称
    /**
     * Kept as a String while _id and _userId are ints; its accessors keep the underscore in their
     * names.
     */
    private String _communityId; // 小区ID
    private List<ImageModel> _images; // 发帖的图片
    private List<NeighborhoodCommentModel> _likes;
    private List<NeighborhoodCommentModel> _writes;
    private String _content; // 正文
    private boolean _isOwn; // 是否是自己的帖子
    private int _userId; // 发帖人的ID
    private boolean _isLiked; // 是否自己点过赞
    /**
     * Defaults to 0 and changes only through setLikeCount, never by adding to the likes list.
     */
    private int _likeCount; // 点过赞的人数
    private int _writeCount; // 发评论的条数
    /**
     * Date and time are separate raw strings with no parsing here.
     */
    private String _date;
    private String _time;
    private int _id;

    /**
     * Null unless setLink is called.
     */
    private NeighborhoodLinkModel _link;
    private int ShareId;//int 分享链接关联的Id
    private int ShareType;//int 分享链接类型
    private String Title;

    public NeighborhoodPostModel() {

    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public String getAvatar() {
        return _avatar;
    }

    public void setAvatar(String avatar) {
        this._avatar = avatar;
    }

    public int getUserId() {
        return _userId;
    }

    public void setUserId(int userId) {
        _userId = userId;
    }

    public String getUser() {
        return _user;
    }

    public void setUser(String user) {
        _user = user;
    }

    public String getContent() {
        return _content;
    }

    public void setContent(String content) {
        _content = content;
    }

    public String getTime() {
        return _time;
    }

    public void setTime(String time) {
        _time = time;
    }

    public String getDate() {
        return _date;
    }

    public void setDate(String date) {
        _date = date;
    }

    public boolean isOwn() {
        return _isOwn;
    }

    public void setOwn(boolean isOwn) {
        _isOwn = isOwn;
    }

    public boolean isLiked() {
        return _isLiked;
    }

    public void setLiked(boolean isLiked) {
        _isLiked = isLiked;
    }

    public String getCommunityName() {
        return _communityName;
    }

    public String get_communityId() {
        return _communityId;
    }

    public void set_communityId(String _communityId) {
        this._communityId = _communityId;
    }

    public void setCommunityName(String communityName) {
        _communityName = communityName;
    }

    public int getLikeCount() {
        return _likeCount;
    }

    public void setLikeCount(int likeCount) {
        _likeCount = likeCount;
    }

    public int getWriteCount() {
        return _writeCount;
    }

    public void setWriteCount(int writeCount) {
        _writeCount = writeCount;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here;
     * setLikes and setWrites behave the same way.
     */
    public void setImages(List<ImageModel> images) {
        _images = images;
    }

    public List<ImageModel> getImages() {
        return _images;
    }

    /**
     * True only for a non-null list of exactly one image: a null list or an empty list gives
     * false, and so does a list of three images.
     */
    public boolean isSingleImage() {
        return _images != null && _images.size() == 1;
    }

    public void setLikes(List<NeighborhoodCommentModel> likes) {
        _likes = likes;
    }

    public List<NeighborhoodCommentModel> getLikes() {
        return _likes;
    }

    public void setWrites(List<NeighborhoodCommentModel> writes) {
        _writes = writes;
    }

    public List<NeighborhoodCommentModel> getWrites() {
        return _writes;
    }

    public void setLink(NeighborhoodLinkModel link) {
        _link = link;
    }

    public NeighborhoodLinkModel getLink() {
        return _link;
    }

    public int getShareId() {
        return ShareId;
    }

    public void setShareId(int shareId) {
        ShareId = shareId;
    }

    public int getShareType() {
        return ShareType;
    }

    public void setShareType(int shareType) {
        ShareType = shareType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Empty, so the lists and the link stay referenced after disposal.
     */
    @Override
    public void dispose() {

    }
}
