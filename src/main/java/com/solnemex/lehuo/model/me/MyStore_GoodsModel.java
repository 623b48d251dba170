/*
 * Holds one product listing with its store, pricing units, ratings, sales and stock counts, and
 * image list. Most accessors store or return a field as given. The exception is the image path:
 * getThumb and getImage both call the private getFirstImage helper, read only the list's first
 * entry, and return an empty string instead of null when there is none. The class is Serializable,
 * so the image list and its ImageModel entries must also be serializable for an instance to be
 * written.
 */
package com.solnemex.lehuo.model.me;

import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 商品
 */
public class MyStore_GoodsModel extends BaseModel implements ModelInterface, Serializable {
    /* 商品id */
    private int _id;
    /* 商品名称 */
    private String _name;
    /* 商品图片 */
    private List<ImageModel> _images;
    /* 商品售价单位 */
    private String _priceunit;
    /**
     * Stored apart from _priceunit, and setting one never updates the other. A caller that changes
     * the unit must set its name too if both are read.
     */
    private String _priceunitname;
    /* 商品基准数量单位 */
    private String _standardunit;
    /**
     * Like _priceunitname, kept independent of _standardunit with no lookup or check.
     */
    private String _standardunitname;
    /**
     * A String held as given, which nothing here combines with the unit fields.
     */
    private String _standardunitextra;
    /* 商品售价 */
    private double _price;
    /* 商品评分 */
    private double _starRated;
    /* 商品被评次数 */
    private int _ratedcount;
    /* 商品月销量 */
    private int _monthsales;
    /* 商品类型 */
    private int _type;

    /* 商品库存数量 */
    private int _kucun_count;
    /* 店铺id */
    private int _storeid;
    /* 店铺名 */
    private String _storename;

    /**
     * 生产厂家
     */
    private String producer;

    /**
     * 商品描述
     */
    private String description;

    /**
     * 是否已上架
     */
    private int _isSale;

    /**
     * 条码
     */
    private String _barcode;

    /**
     * @return 商品id
     */
    public int get_id() {
        return _id;
    }

    /**
     * @param id 商品id
     */
    public void set_id(int id) {
        this._id = id;
    }

    /**
     * @return 商品名称
     */
    public String get_name() {
        return _name;
    }

    /**
     * @param name 商品名称
     */
    public void set_name(String name) {
        this._name = name;
    }

    /**
     * @return 商品缩略图
     */
    public String getThumb() {
        // Three cases give an empty string: _images is null, _images is empty, or its first
        // element is null. With two images [a, b] the result is a.getThumb(); b is never
        // consulted, even if a has no thumbnail.
        ImageModel firstImage = getFirstImage();
        return firstImage != null ? firstImage.getThumb() : "";
    }

    /**
     * @return 商品图片地址
     */
    public String getImage() {
        // Uses the same first-image rule as getThumb, so both describe the same image as long as
        // the list is not changed between the two calls.
        ImageModel firstImage = getFirstImage();
        return firstImage != null ? firstImage.getOriginal() : "";
    }

    private ImageModel getFirstImage() {
        // The size check guards get(0), which would throw IndexOutOfBoundsException on an empty
        // list. A null first entry is returned as null and handled by the callers above.
        return _images != null && _images.size() > 0 ? _images.get(0) : null;
    }

    /**
     * @return 商品图片
     */
    public List<ImageModel> getImages() {
        return _images;
    }

    /**
     * @param images 商品图片
     */
    public void setImages(List<ImageModel> images) {
        // The list reference is kept, not copied, so later changes to the caller's list change
        // which image getThumb and getImage return.
        this._images = images;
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
     * @return 商品售价
     */
    public double get_price() {
        return _price;
    }

    /**
     * @param _price 商品售价
     */
    public void set_price(double _price) {
        this._price = _price;
    }

    /**
     * @return 商品评分
     */
    public double get_starRated() {
        // _starRated and _ratedcount are stored separately and no average is computed here, so a
        // rating of 4.5 with a count of 0 is accepted as set.
        return _starRated;
    }

    /**
     * @param _starRated 商品评分
     */
    public void set_starRated(double _starRated) {
        this._starRated = _starRated;
    }

    /**
     * @return 商品被评次数
     */
    public int get_ratedcount() {
        return _ratedcount;
    }

    /**
     * @param _ratedcount 商品被评次数
     */
    public void set_ratedcount(int _ratedcount) {
        this._ratedcount = _ratedcount;
    }

    /**
     * @return 商品月销量
     */
    public int get_monthsales() {
        return _monthsales;
    }

    /**
     * @param _monthsales 商品月销量
     */
    public void set_monthsales(int _monthsales) {
        this._monthsales = _monthsales;
    }

    /**
     * @return 商品类型
     */
    public int get_type() {
        return _type;
    }

    /**
     * @param _type 商品类型
     */
    public void set_type(int _type) {
        this._type = _type;
    }

    public int get_kucun_count() {
        return _kucun_count;
    }

    public void set_kucun_count(int _kucun_count) {
        this._kucun_count = _kucun_count;
    }

    /**
     * @return 店铺id
     */
    public int get_storeid() {
        return _storeid;
    }

    /**
     * @param _storeid 店铺id
     */
    public void set_storeid(int _storeid) {
        this._storeid = _storeid;
    }

    /**
     * @return 店铺名
     */
    public String get_storename() {
        return _storename;
    }

    /**
     * @param _storename 店铺名
     */
    public void set_storename(String _storename) {
        this._storename = _storename;
    }

    /**
     * @return 商品描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description 商品描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return 生产厂家
     */
    public String getProducer() {
        return producer;
    }

    /**
     * @param producer 生产厂家
     */
    public void setProducer(String producer) {
        this.producer = producer;
    }

    /**
     * These accessors drop the underscore used by most others, so the bean property is isSale
     * while the field is _isSale. As an int, it accepts any value.
     */
    public int getIsSale() {
        return _isSale;
    }

    public void setIsSale(int isSale) {
        this._isSale = isSale;
    }

    /**
     * @return 条码
     */
    public String get_barcode() {
        return _barcode;
    }

    /**
     * @param _barcode 条码
     */
    public void set_barcode(String _barcode) {
        this._barcode = _barcode;
    }

    /**
     * 释放内部资源（如：大部块内存）
     */
    @Override
    public void dispose() {
        /* do nothing */
    }
}
