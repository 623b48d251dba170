/*
 * Describes a free Wi-Fi point with an id, a name, an address, a map location, an enabled flag, an
 * SSID and a password. It implements Android Parcelable so instances can be flattened into a
 * Parcel and rebuilt. writeToParcel and CREATOR.createFromParcel must read and write the same
 * fields in the same order: id, name, enabled, address, latitude, longitude, ssid, password. The
 * second full constructor differs from the first only in building the LatLng from raw coordinates.
 */
package com.solnemex.lehuo.model.lehuo.freewifi;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class FreeWifiPointsModel extends BaseModel implements ModelInterface,
        Parcelable {

    private int _id;
    private String _name;
    private String _address;
    /**
     * The location stays null after the no-argument constructor until setLocation is called.
     * writeToParcel reads its coordinates directly, so a null location there throws a
     * NullPointerException.
     */
    private LatLng _location;
    private boolean _Enabled;
    private String _ssid;
    private String _password;

    public FreeWifiPointsModel() {

    }

    public FreeWifiPointsModel(int id, String name, LatLng location, String address, boolean enable, String ssid, String password) {
        _id = id;
        _name = name;
        _location = location;
        _address = address;
        _Enabled = enable;
        _ssid = ssid;
        _password = password;
    }

    public FreeWifiPointsModel(int id, String name, double latitude, double longitude, String address, boolean enable, String ssid, String password) {
        _id = id;
        _name = name;
        _location = new LatLng(latitude, longitude);
        _address = address;
        _Enabled = enable;
        _ssid = ssid;
        _password = password;
    }

    public LatLng getLocation() {
        return _location;
    }

    public void setLocation(LatLng location) {
        this._location = location;
    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        this._id = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String get_address() {
        return _address;
    }

    public void set_address(String _address) {
        this._address = _address;
    }

    public boolean is_Enabled() {
        return _Enabled;
    }

    public void set_Enabled(boolean _Enabled) {
        this._Enabled = _Enabled;
    }

    public String get_ssid() {
        return _ssid;
    }

    public void set_ssid(String _ssid) {
        this._ssid = _ssid;
    }

    public String get_password() {
        return _password;
    }

    public void set_password(String _password) {
        this._password = _password;
    }

    @Override
    public void dispose() {

    }

    /**
     * CREATOR fills a blank instance through setters, reading in exactly the order writeToParcel
     * writes. Changing the order in one place without the other shifts every later field.
     */
    public static final Parcelable.Creator<FreeWifiPointsModel> CREATOR = new Creator<FreeWifiPointsModel>() {
        @Override
        public FreeWifiPointsModel createFromParcel(Parcel in) {
            FreeWifiPointsModel model = new FreeWifiPointsModel();
            model.setId(in.readInt());
            model.setName(in.readString());
            // The flag travels as an int. A value of 1 becomes true, and any other value becomes
            // false.
            model.set_Enabled(in.readInt() == 1);
            model.set_address(in.readString());
            // Java evaluates constructor arguments left to right, so the first double read becomes
            // the latitude, matching the write order.
            LatLng location = new LatLng(in.readDouble(), in.readDouble());
            model.setLocation(location);
            model.set_ssid(in.readString());
            model.set_password(in.readString());
            return model;
        }

        @Override
        public FreeWifiPointsModel[] newArray(int size) {
            return new FreeWifiPointsModel[size];
        }

    };


    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(_name);
        // A boolean is written as 1 or 0, and createFromParcel decodes it by comparing against 1.
        dest.writeInt(_Enabled ? 1 : 0);
        dest.writeString(_address);
        dest.writeDouble(_location.latitude);
        dest.writeDouble(_location.longitude);
        dest.writeString(_ssid);
        dest.writeString(_password);
    }

}
