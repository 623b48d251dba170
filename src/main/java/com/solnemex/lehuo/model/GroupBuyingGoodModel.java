/*
 * Represents a group-buying product as received data. It holds a name, type, price and unit
 * strings, sales and rating counts, the store, image lists, and lists of target communities and
 * sellers. It implements Serializable so it can be passed whole, and ImageModel is Serializable
 * too. Several getters reduce an image list to one URL: they take the first element, or return an
 * empty string when the list is null or empty. Apart from that, every accessor reads or writes a
 * single field. dispose releases nothing, so the lists stay referenced.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;

import java.io.Serializable;
import java.util.List;

public class GroupBuyingGoodModel extends BaseModel implements ModelInterface,
        Serializable {

    /**
     * Fields with a leading underscore use get_/set_ accessors, while those without one use plain
     * getX/setX names. Keep this pattern when adding fields, because callers depend on the exact
     * method names.
     */
    private int _id;
    private String _name;
    private int _type;
    private int _monthsales;
    /**
     * Held as a double, so arithmetic on it carries the usual binary rounding, for example 0.1 +
     * 0.2.
     */
    private double _price;
    private String producer;
    /**
     * Has no bounds check here. Any int, including zero or a negative value, is stored as given.
     */
    private int overDays;
    private String buyTime;

    public int getOverDays() {
        return overDays;
    }

    public void setOverDays(int overDays) {
        this.overDays = overDays;
    }

    private String description;
    private String subTitle;

    private List<ImageModel> _images;
    private List<ImageModel> _storeavatar;
    /**
     * A double, separate from _ratedcount. Nothing here keeps the two values consistent with each
     * other.
     */
    private double _starRated;
    private int _ratedcount;
    private int _count;
    /**
     * The price-unit and standard-unit strings are stored independently. No method here combines
     * them into display text.
     */
    private String _priceunit;
    private String _priceunitname;
    private String _standardunit;
    private String _standardunitname;
    private String _standardunitextra;

    /**
     * Returns the list itself, not a copy, so changes made by the caller show up in this object.
     */
    public List<NeighborhoodCommunityModel> getCommunitylist() {
        return communitylist;
    }

    public void setCommunitylist(List<NeighborhoodCommunityModel> communitylist) {
        this.communitylist = communitylist;
    }

    // 投放社区
    private List<NeighborhoodCommunityModel> communitylist;
    // 该商品支持的卖家
    private List<Business_SellerModel> sellerslist;
    private int _storeid;
    private String _storename;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public int get_type() {
        return _type;
    }

    public void set_type(int _type) {
        this._type = _type;
    }

    /**
     * Returns "" rather than null when there is no image, so callers can put the result straight
     * into a view or loader.
     */
    public String getThumb() {
        ImageModel image = getFirstImage();
        return image != null ? image.getThumb() : "";
    }

    /**
     * Reads the original URL from the same first image that getThumb uses.
     */
    public String getImage() {
        ImageModel image = getFirstImage();
        return image != null ? image.getOriginal() : "";
    }

    /**
     * Checks for null before size, so a missing list and an empty list both give null.
     */
    private ImageModel getFirstImage() {
        return _images != null && _images.size() > 0 ? _images.get(0) : null;
    }

    /**
     * Gives every image, while getThumb and getImage look only at index 0.
     */
    public List<ImageModel> getImages() {
        return _images;
    }

    public void setImages(List<ImageModel> _images) {
        this._images = _images;
    }

    public List<ImageModel> get_storeavatar() {
        return _storeavatar;
    }

    public void set_storeavatar(List<ImageModel> _storeavatar) {
        this._storeavatar = _storeavatar;
    }

    /**
     * Uses the first store avatar's original URL, and returns "" when _storeavatar is null or
     * empty.
     */
    public String getAvatar() {
        ImageModel image = getFirstAvatar();
        return image != null ? image.getOriginal() : "";
    }

    /**
     * Uses the same null-then-empty guard as getFirstImage, applied to the avatar list.
     */
    private ImageModel getFirstAvatar() {
        return _storeavatar != null && _storeavatar.size() > 0 ? _storeavatar
                .get(0) : null;
    }

    public double get_starRated() {
        return _starRated;
    }

    public void set_starRated(double _starRated) {
        this._starRated = _starRated;
    }

    public int get_ratedcount() {
        return _ratedcount;
    }

    public void set_ratedcount(int _ratedcount) {
        this._ratedcount = _ratedcount;
    }

    public int get_monthsales() {
        return _monthsales;
    }

    public void set_monthsales(int _monthsales) {
        this._monthsales = _monthsales;
    }

    public double get_price() {
        return _price;
    }

    public void set_price(double _price) {
        this._price = _price;
    }

    public int get_count() {
        return _count;
    }

    public void set_count(int _count) {
        this._count = _count;
    }

    public String get_priceunit() {
        return _priceunit;
    }

    public void set_priceunit(String _priceunit) {
        this._priceunit = _priceunit;
    }

    public String get_priceunitname() {
        return _priceunitname;
    }

    public void set_priceunitname(String _priceunitname) {
        this._priceunitname = _priceunitname;
    }

    public String get_standardunit() {
        return _standardunit;
    }

    public void set_standardunit(String _standardunit) {
        this._standardunit = _standardunit;
    }

    public String get_standardunitname() {
        return _standardunitname;
    }

    public void set_standardunitname(String _standardunitname) {
        this._standardunitname = _standardunitname;
    }

    public String get_standardunitextra() {
        return _standardunitextra;
    }

    public void set_standardunitextra(String _standardunitextra) {
        this._standardunitextra = _standardunitextra;
    }

    /**
     * Returns the live seller list, or null if it was never set.
     */
    public List<Business_SellerModel> getSellerslist() {
        return sellerslist;
    }

    public void setSellerslist(List<Business_SellerModel> sellerslist) {
        this.sellerslist = sellerslist;
    }

    public int get_storeid() {
        return _storeid;
    }

    public void set_storeid(int _storeid) {
        this._storeid = _storeid;
    }

    public String get_storename() {
        return _storename;
    }

    public void set_storename(String _storename) {
        this._storename = _storename;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Left empty, so calling it clears no field and releases no list.
     */
    @Override
    public void dispose() {

    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

}
