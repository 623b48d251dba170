/*
 * Describes a community with ids, a name, an image, a description, selected and disabled flags, an
 * address and a map location, and can be passed between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order, because a Parcel is
 * read back positionally. The constructors fill different subsets of fields; serial id and image
 * are set only through their setters.
 */
package com.solnemex.lehuo.model.neighborhood;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class NeighborhoodCommunityModel extends BaseModel implements
		ModelInterface, Parcelable {
	private String _id;
	private String _serialId;
	private String _name;
	private String _image;
	private String _description;
	private boolean _isSelected;
	private boolean _isDisabled;

	/**
	 * writeToParcel reads latitude and longitude from this object directly, so it must be non-null
	 * before the model is parcelled.
	 */
	private LatLng _location;
	private String _address;

	public NeighborhoodCommunityModel() {
	}

	public NeighborhoodCommunityModel(String id, String name,
			String description, boolean isSelected,
			double latitude, double longitude, String address) {
		this._id = id;
		this._name = name;
		this._description = description;
		this._isSelected = isSelected;
		this._location = new LatLng(latitude, longitude);
		this._address = address;
	}

	/**
	 * Stores the given LatLng reference as is, whereas the other two constructors build a new one
	 * from raw coordinates.
	 */
	public NeighborhoodCommunityModel(String id, String name,
			String description, boolean isSelected, LatLng location,
			String address) {
		this._id = id;
		this._name = name;
		this._description = description;
		this._isSelected = isSelected;
		this._location = location;
		this._address = address;
	}

	/**
	 * Leaves the description null and the selected flag false.
	 */
	public NeighborhoodCommunityModel(String id, String name, double latitude,
			double longitude, String address) {
		this._id = id;
		this._name = name;
		this._location = new LatLng(latitude, longitude);
		this._address = address;
	}

  public LatLng getLocation() {
	return _location;
  }

  public void setLocation(LatLng location) {
	this._location = location;
  }

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		this._id = id;
	}

	public String getSerialId() {
		return _serialId;
	}

	public void setSerialId(String id) {
		this._serialId = id;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public String getImage() {
		return _image;
	}

	public void setImage(String image) {
		this._image = image;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		this._description = description;
	}

	public boolean isSelected() {
		return _isSelected;
	}

	public void setSelected(boolean isSelected) {
		this._isSelected = isSelected;
	}

	public boolean isDisabled() {
		return _isDisabled;
	}

	public void setDisabled(boolean isDisabled) {
		this._isDisabled = isDisabled;
	}

	public String get_address() {
		return _address;
	}

	public void set_address(String _address) {
		this._address = _address;
	}

	@Override
	public void dispose() {

	}

	/**
	 * Returns 0 because the parcel carries only strings, ints and doubles, with no file
	 * descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_id);
		dest.writeString(_serialId);
		dest.writeString(_name);
		dest.writeString(_image);
		dest.writeString(_description);
		// Booleans go out as 1 or 0 ints; the reader treats only the value 1 as true.
		dest.writeInt(_isSelected ? 1 : 0);
		dest.writeInt(_isDisabled ? 1 : 0);
		dest.writeString(_address);
		// Latitude is written before longitude, and the reader depends on that order.
		dest.writeDouble(_location.latitude);
		dest.writeDouble(_location.longitude);
	}

	public static final Parcelable.Creator<NeighborhoodCommunityModel> CREATOR = new Parcelable.Creator<NeighborhoodCommunityModel>() {
		public NeighborhoodCommunityModel createFromParcel(Parcel source) {
			NeighborhoodCommunityModel model = new NeighborhoodCommunityModel();
			model.setId(source.readString());
			model.setSerialId(source.readString());
			model.setName(source.readString());
			model.setImage(source.readString());
			model.setDescription(source.readString());
			model.setSelected(source.readInt() == 1 ? true : false);
			model.setDisabled(source.readInt() == 1 ? true : false);
			model.set_address(source.readString());
			// Java evaluates arguments left to right, so the first readDouble yields latitude and
			// the second yields longitude, matching the write order; the location comes back as a
			// new LatLng.
			model.setLocation(new LatLng(source.readDouble(), source
					.readDouble()));
			return model;
		}

		// Allocates an array of the requested size with every slot null.
		public NeighborhoodCommunityModel[] newArray(int size) {
			return new NeighborhoodCommunityModel[size];
		}
	};
}
