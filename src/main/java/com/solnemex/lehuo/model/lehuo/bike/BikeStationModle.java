/*
 * Describes one bike station: a number, a name, an address, a map position as a Baidu LatLng, and
 * two int counts. Three constructors fill all six fields. The no-argument one sets zeros, empty
 * strings and a null location. The others take either a ready LatLng or latitude and longitude
 * values, from which they build one. Getters and setters then read and replace each field without
 * checks.
 */
package com.solnemex.lehuo.model.lehuo.bike;

import com.baidu.mapapi.model.LatLng;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class BikeStationModle extends BaseModel implements ModelInterface {



    public BikeStationModle(){
        number=0;
        name="";
        address="";
        // Location is null in this default state, so callers of getLocation must check it before
        // placing the station on a map.
        location=null;
        shengyucount=0;
        kongweicount=0;
    }
    /**
     * Stores the given LatLng reference as it is, so a null argument leaves the station without a
     * location.
     */
    public BikeStationModle(int number,String name,String address,LatLng lng,int shengyu,int kongwei){
        this.number=number;
        this.name=name;
        this.address=address;
        this.location=lng;
        this.shengyucount=shengyu;
        this.kongweicount=kongwei;
    }
    /**
     * Arguments go in the order latitude, then longitude, straight into the LatLng constructor;
     * swapping them moves the station elsewhere.
     */
    public BikeStationModle(int number,String name,String address,double lat,double lng,int shengyu,int kongwei){
        this.number=number;
        this.name=name;
        this.address=address;
        this.location=new LatLng(lat,lng);
        this.shengyucount=shengyu;
        this.kongweicount=kongwei;
    }
    /**
     * Empty: the station holds nothing to release.
     */
    public void dispose() {
    }
    private int number;
    private String name;
    private String address;
    private LatLng location;
    private int shengyucount;
    private int kongweicount;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public int getShengyucount() {
        return shengyucount;
    }

    public void setShengyucount(int shengyucount) {
        this.shengyucount = shengyucount;
    }

    public int getKongweicount() {
        return kongweicount;
    }

    public void setKongweicount(int kongweicount) {
        this.kongweicount = kongweicount;
    }
}
