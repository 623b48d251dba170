/*
 * Describes one neighbourhood help post: ids for the post, its community, its author and a related
 * object, along with state, type, name, title, content, avatar, date and a list of images.
 * getThumb gives the first image's thumbnail URL, or an empty string when there are no images.
 * dispose releases the reference fields and empties the image list.
 */
package com.solnemex.lehuo.model.lehuo.neighbourhoodhelp;

import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.List;

public class NeighbourhoodHelpModel extends BaseModel implements ModelInterface {

    private int _id;
    private String _communityId;
    private String _communityName;
    private int _state;
    private String _name;
    private String _title;
    private String _content;
    private String _avatar;
    private String _objectId;
    private int _type;
    private String _date;
    /**
     * The image list may be null. getFirstImage handles both the null and the empty case.
     */
    private List<ImageModel> _images;
    private int _userId;

    public String get_communityId() {
        return _communityId;
    }

    public void set_communityId(String _communityId) {
        this._communityId = _communityId;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_title() {
        return _title;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public int get_type() {
        return _type;
    }

    public void set_type(int _type) {
        this._type = _type;
    }

    public String get_content() {
        return _content;
    }

    public void set_content(String _content) {
        this._content = _content;
    }

    public String get_avatar() {
        return _avatar;
    }

    public void set_avatar(String _avatar) {
        this._avatar = _avatar;
    }

    public String get_date() {
        return _date;
    }

    public void set_date(String _date) {
        this._date = _date;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_communityName() {
        return _communityName;
    }

    public void set_communityName(String _communityName) {
        this._communityName = _communityName;
    }

    public int get_userId() {
        return _userId;
    }

    public void set_userId(int _userId) {
        this._userId = _userId;
    }

    public String get_objectId() {
        return _objectId;
    }

    public void set_objectId(String _objectId) {
        this._objectId = _objectId;
    }

    public int get_state() {
        return _state;
    }

    /**
     * Returns "" rather than null when there is no first image, so callers can use the result
     * directly.
     */
    public String getThumb() {
        ImageModel image = getFirstImage();
        return image != null ? image.getThumb() : "";
    }

    public void set_state(int _state) {
        this._state = _state;
    }

    private ImageModel getFirstImage() {
        return _images != null && _images.size() > 0 ? _images.get(0) : null;
    }

    public List<ImageModel> getImages() {
        return _images;
    }

    public void setImages(List<ImageModel> images) {
        this._images = images;
    }

    /**
     * The method nulls every String field but leaves the int fields such as id, state, type and
     * userId unchanged.
     */
    @Override
    public void dispose() {
        _communityName = null;
        _communityId = null;
        _name = null;
        _objectId = null;
        _title = null;
        _content = null;
        _avatar = null;
        _date = null;

        // The clear runs before the reference is dropped, so the same list object is emptied in
        // place. Anyone still holding it, from getImages or from the list passed to setImages,
        // sees it empty. After dispose, getThumb returns "".
        if (_images != null) {
            _images.clear();
        }
        _images = null;

    }
}
