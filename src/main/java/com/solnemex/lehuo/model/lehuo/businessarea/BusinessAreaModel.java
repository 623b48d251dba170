/*
 * Holds the details of one business listing: an id, a name, two phone numbers, an address, hours,
 * parking and tips text, a distance, a description, a consumption value, a map of tags and a list
 * of images. Besides plain accessors, it offers two derived views. getTagString joins the tag keys
 * into one line, and getThumb and getImage take the thumbnail or original URL of the first image,
 * returning an empty string when there is none.
 */
package com.solnemex.lehuo.model.lehuo.businessarea;

import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusinessAreaModel extends BaseModel implements ModelInterface {

    private int _id;
    private String _name;
    private String _phone;
    private String _phoneSecond;

    /**
     * A LinkedHashMap keeps insertion order, and getTagString relies on that order. The shown code
     * never reads the integer values.
     */
    private LinkedHashMap<String, Integer> _tags;
    private List<ImageModel> _images;
    private String _address;
    private String _hours;
    private String _park;
    private String _tips;
    private double _distance;
    private String _description;
    private double _consumption;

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

    public String getPhone() {
        return _phone;
    }

    public void setPhone(String phone) {
        this._phone = phone;
    }

    public String getPhoneSecond() {
        return _phoneSecond;
    }

    public void setPhoneSecond(String phoneSecond) {
        this._phoneSecond = phoneSecond;
    }

    /**
     * The method joins the tag keys in insertion order with single spaces and ignores the values.
     * For example, tags {"a"=1, "b"=2} give "a b". A null or empty map gives "".
     */
    public String getTagString() {
        String string = "";
        if (_tags != null && _tags.size() > 0) {
            for (Iterator<Map.Entry<String, Integer>> it = _tags.entrySet()
                    .iterator(); it.hasNext(); ) {
                Map.Entry<String, Integer> entry = it.next();
                string = string.concat(entry.getKey());
                // A space is added only when another entry follows, so the result has no trailing
                // space.
                if (it.hasNext())
                    string = string.concat(" ");
            }
        }
        return string;
    }

    public LinkedHashMap<String, Integer> getTags() {
        return _tags;
    }

    public void setTags(LinkedHashMap<String, Integer> tags) {
        this._tags = tags;
    }

    /**
     * With no images, or a null list, the method returns "" rather than null.
     */
    public String getThumb() {
        ImageModel image = getFirstImage();
        return image != null ? image.getThumb() : "";
    }

    public String getImage() {
        ImageModel image = getFirstImage();
        return image != null ? image.getOriginal() : "";
    }

    /**
     * The method checks for both a null list and an empty list before taking index 0, so it
     * returns null instead of throwing.
     */
    private ImageModel getFirstImage() {
        return _images != null && _images.size() > 0 ? _images.get(0) : null;
    }

    public List<ImageModel> getImages() {
        return _images;
    }

    public void setImages(List<ImageModel> images) {
        this._images = images;
    }

    public String getAddress() {
        return _address;
    }

    public void setAddress(String address) {
        this._address = address;
    }

    public String getHours() {
        return _hours;
    }

    public void setHours(String hours) {
        this._hours = hours;
    }

    public double getDistance() {
        return _distance;
    }

    public void setDistance(double distance) {
        this._distance = distance;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        this._description = description;
    }

    public double getConsumption() {
        return _consumption;
    }

    public void setConsumption(double consumption) {
        this._consumption = consumption;
    }

    public String getPark() {
        return _park;
    }

    public void setPark(String park) {
        this._park = park;
    }

    public String getTips() {
        return _tips;
    }

    public void setTips(String tips) {
        this._tips = tips;
    }

    @Override
    public void dispose() {
    }

}
