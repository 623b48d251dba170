/*
 * Holds one product's data as a serializable bean: name and unit strings, price and original cost,
 * rating, store details, images, tags, detail links, shipping amounts, sale counts and flags.
 * Nearly every member is a plain getter and setter pair that stores or returns the field as given,
 * including list references, which are kept rather than copied. Only the image helpers derive
 * values: getThumb and getImage read the first entry of the product image list, and getAvatar
 * reads the first entry of the store avatar list. Each of these returns an empty string when its
 * list is null or empty. The nested Tags and Details types are the entries held in the tags and
 * details lists.
 */
package com.solnemex.lehuo.model.product;

import com.solnemex.lehuo.model.Business_SellerModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

public class ProductModel extends BaseModel implements ModelInterface, Serializable {

	private double _starRated;
	private int _ratedcount;
	private int _type;
	private String _name;
	private String _priceunit;
	private String _priceunitname;
	private String _standardunit;
	private String _standardunitname;
	private String _standardunitextra;
	private double _price;
	private List<Business_SellerModel> sellerslist;
	private int _monthsales;
	private int _storeid;
	private String _storename;
	private List<ImageModel> _storeavatar;
	private String producer;
	private String description;
	private List<Tags> tags;
	private int _count;
	private List<ImageModel> _images;
	private List<Details> details;
	private double originalCost;
	private String manufacturer;
	private int saleType;
	private double shippingFee;
	private double freeShipping;
	private double startShippingPrice;
	private long remainTime;
	private int totalCount;
	/**
	 * Capitalised, unlike the other fields, so setRealCount can assign it without a this prefix
	 * even though its parameter is named realCount.
	 */
	private int RealCount;
	private boolean isFavorite;
	private boolean isValid;
	private int productId;
	private int activityType;
	private String deliveryTime;
	
	/**
	 * The explicit zero matches the default for an int field, so a new product reports no such
	 * count until setTakeEffectCount is called.
	 */
	private int takeEffectCount = 0;

	public int getTakeEffectCount() {
		return takeEffectCount;
	}

	public void setTakeEffectCount(int takeEffectCount) {
		this.takeEffectCount = takeEffectCount;
	}


	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public double getOriginalCost() {
		return originalCost;
	}

	public void setOriginalCost(double originalCost) {
		this.originalCost = originalCost;
	}

	public int getSaleType() {
		return saleType;
	}

	public void setSaleType(int saleType) {
		this.saleType = saleType;
	}

	public ProductModel() {
	}

	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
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

	public double get_price() {
		return _price;
	}

	public void set_price(double _price) {
		this._price = _price;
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

	public List<Business_SellerModel> getSellerslist() {
		return sellerslist;
	}

	public void setSellerslist(List<Business_SellerModel> sellerslist) {
		this.sellerslist = sellerslist;
	}

	public int get_type() {
		return _type;
	}

	public void set_type(int _type) {
		this._type = _type;
	}

	public int get_count() {
		return _count;
	}

	public void set_count(int _count) {
		this._count = _count;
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

	public List<ImageModel> get_storeavatar() {
		return _storeavatar;
	}

	public void set_storeavatar(List<ImageModel> _storeavatar) {
		this._storeavatar = _storeavatar;
	}
	/**
	 * Returns the original-image value of the first store avatar. For a list of two avatars the
	 * first one wins. For a null or empty list the result is an empty string, so callers get a
	 * non-null String to show.
	 */
	public String getAvatar() {
		ImageModel first = getFirstAvatar();
		return first != null ? first.getOriginal() : "";
	}
	/**
	 * The null test must come before size() and relies on short-circuit && to skip the size() call
	 * on null. The size() > 0 test keeps get(0) from throwing IndexOutOfBoundsException on an
	 * empty list.
	 */
	private ImageModel getFirstAvatar() {
		return _storeavatar != null && _storeavatar.size() > 0 ? _storeavatar
				.get(0) : null;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	/**
	 * Shares getFirstImage with getImage, so both describe the same first picture. They differ
	 * only in reading the thumb value or the original value from it.
	 */
	public String getThumb() {
		ImageModel first = getFirstImage();
		return first != null ? first.getThumb() : "";
	}

	public String getImage() {
		ImageModel first = getFirstImage();
		return first != null ? first.getOriginal() : "";
	}

	/**
	 * Gives null for both a null list and an empty list. Its callers turn that into the
	 * empty-string fallback, so getThumb and getImage never throw on a product that has no images.
	 */
	private ImageModel getFirstImage() {
		return _images != null && _images.size() > 0 ? _images.get(0) : null;
	}

	public List<ImageModel> getImages() {
		return _images;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through getImages and the
	 * image helpers.
	 */
	public void setImages(List<ImageModel> images) {
		_images = images;
	}

	@Override
	public void dispose() {

	}

	public List<Tags> getTags() {
		return tags;
	}

	public void setTags(List<Tags> tags) {
		this.tags = tags;
	}

	public List<Details> getDetails() {
		return details;
	}

	public void setDetails(List<Details> details) {
		this.details = details;
	}

	public double getStartShippingPrice() {
		return startShippingPrice;
	}

	public void setStartShippingPrice(double startShippingPrice) {
		this.startShippingPrice = startShippingPrice;
	}

	public double getShippingFee() {
		return shippingFee;
	}

	public void setShippingFee(double drugShippingFee) {
		this.shippingFee = drugShippingFee;
	}

	public double getFreeShipping() {
		return freeShipping;
	}

	public void setFreeShipping(double drugFreeShipping) {
		freeShipping = drugFreeShipping;
	}

	public long getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getRealCount() {
		return RealCount;
	}

	public void setRealCount(int realCount) {
		RealCount = realCount;
	}

	/**
	 * The is/set pair names this boolean property favorite rather than isFavorite. The same holds
	 * for valid below.
	 */
	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean favorite) {
		isFavorite = favorite;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean valid) {
		isValid = valid;
	}

	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	/**
	 * One selectable tag: a numeric id and display name, plus a mutable checked flag that callers
	 * can toggle with setChecked. It implements Serializable so that a serialized product can also
	 * write out its tags list.
	 */
	public static class Tags implements Serializable {
		private int tagId;
		private String tagName;
		private boolean isChecked;

		public int getTagId() {
			return tagId;
		}
		public boolean isChecked() {
			return isChecked;
		}
		public void setChecked(boolean checked) {
			isChecked = checked;
		}
		public void setTagId(int tagId) {
			this.tagId = tagId;
		}

		public String getTagName() {
			return tagName;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}
	}

	/**
	 * A name and URL pair held in the product's details list. It is Serializable for the same
	 * reason as Tags.
	 */
	public static class Details implements Serializable {
		private String name;
		private String url;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
