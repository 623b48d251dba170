/*
 * Holds one notice entry: an id, a thumbnail URL, an int type, text content, and the area and
 * community it belongs to, all set through setters. dispose drops the string fields, while the int
 * fields keep their values.
 */
package com.solnemex.lehuo.model.neighborhood;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class NeighborhoodNoticeModel extends BaseModel implements
        ModelInterface {

    private int _id;
    private String _thumb;
    /**
     * The type is a bare int; no constants for its values are defined in this class.
     */
    private int _type;
    private String _content;
    /**
     * The area id is a String while the community id below is an int, so the two are not
     * interchangeable.
     */
    private String _area_id;
    private String _area_name;
    private int _communityId;
    private String _communityName;

    public NeighborhoodNoticeModel() {

    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public String getThumb() {
        return _thumb;
    }

    public void setThumb(String url) {
        _thumb = url;
    }

    public int getType() {
        return _type;
    }

    public void setType(int type) {
        _type = type;
    }

    public String getContent() {
        return _content;
    }

    public void setContent(String c) {
        _content = c;
    }


    public int getCommunityId() {
        return _communityId;
    }

    public void setCommunityId(int id) {
        _communityId = id;
    }

    public String getCommunityName() {
        return _communityName;
    }

    public void setCommunityName(String name) {
        _communityName = name;
    }

    public String get_area_id() {
        return _area_id;
    }

    public void set_area_id(String _area_id) {
        this._area_id = _area_id;
    }

    public String get_area_name() {
        return _area_name;
    }

    public void set_area_name(String _area_name) {
        this._area_name = _area_name;
    }

    /**
     * After this call every String getter returns null, but getId, getType and getCommunityId
     * still return their last values.
     */
    @Override
    public void dispose() {
        _thumb = null;
        _content = null;
        _communityName = null;
        _area_id = null;
        _area_name = null;
    }

}
