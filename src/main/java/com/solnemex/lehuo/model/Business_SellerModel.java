/*
 * Holds one seller's id, name, avatar string, image list, price, rating, rating count and monthly
 * sales, and can travel either by Java serialization or as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the same eight values in the same order. A new field has to
 * go at the same position in both, or every value after it is read into the wrong field.
 */
package com.solnemex.lehuo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Business_SellerModel extends BaseModel implements ModelInterface,
		Serializable,Parcelable {

	private int _id;
	private String _name;
	private String _avatar;
	private List<ImageModel> _images;
	private double _price;
	private double _starRated;// 星级-评论
	private int _ratedcount;// 评论数
	private int monthsales;//月销量

// 从 Parcel 还原实例
public static final Creator<Business_SellerModel> CREATOR = new Creator<Business_SellerModel>()
{
@Override
public Business_SellerModel createFromParcel(Parcel source)
{

// The model is built with the no-argument constructor and filled by setters in the exact write
// order: int, String, String, list, double, double, int, int.
Business_SellerModel model=new Business_SellerModel();
model.set_id(source.readInt());
model.set_name(source.readString());
model.set_avatar(source.readString());
model._images=new ArrayList<ImageModel>();
// readArrayList needs ImageModel's class loader to rebuild the elements; a list written as null
// comes back as null.
model.setImages(source.readArrayList(ImageModel.class.getClassLoader()));
model.set_price(source.readDouble());
model.set_starRated(source.readDouble());
model.set_ratedcount(source.readInt());
model.setMonthsales(source.readInt());
return model;
}
@Override
public Business_SellerModel[] newArray(int size)
{
// Allocates an array of the requested size with every slot null, for the framework to fill.
return new Business_SellerModel[size];
}
};
	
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

	public String get_avatar() {
		return _avatar;
	}

	public void set_avatar(String _avatar) {
		this._avatar = _avatar;
	}

	/**
	 * Unlike get_avatar, which returns the stored string, this returns the thumb of the first
	 * image, or an empty string when the list is null or empty.
	 */
	public String getThumb() {
		ImageModel image = getFirstImage();
		
		return image != null ? image.getThumb() : "";
	}

	public String getImage() {
		ImageModel image = getFirstImage();
		
		return image != null ? image.getOriginal() : "";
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
	public int getMonthsales() {
		return monthsales;
	}

	public void setMonthsales(int monthsales) {
		this.monthsales = monthsales;
	}
	@Override
	public void dispose() {

		
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeString(_name);
		dest.writeString(_avatar);
		// writeList writes each element through Parcel.writeValue, so each ImageModel must be a
		// type writeValue accepts or this throws at runtime.
		dest.writeList(_images);
		dest.writeDouble(_price);
		dest.writeDouble(_starRated);
		dest.writeInt(_ratedcount);
		dest.writeInt(monthsales);
		
	}

}
