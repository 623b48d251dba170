/*
 * Holds one public account: user id, avatar, name, description, owner name, phone, address, a map
 * location, a menu list, a company id and a community id. Only the avatar, name and menu list can
 * be read back, and dispose is empty, leaving the menu list as it is.
 */
package com.solnemex.lehuo.model.publicusers;

import com.baidu.mapapi.model.LatLng;
import com.solnemex.lehuo.model.LoveBank_MenuModel;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.List;

/** A public account of a property company ("wuye") or of a community, with its menu. */
public class CompanyPublicUsersModel extends BaseModel implements ModelInterface {

	private int _userid;
	private String _avatar;
	private String _name;
	private String _description;
	private String _ownername;
	private String _phone;
	private String _address;
	/**
	 * A LatLng from the map library's model package, so the location is a latitude and longitude
	 * pair.
	 */
	private LatLng _location;
	/**
	 * Held by reference: getMenulist returns the very list setMenulist stored, so a change made
	 * through either is seen by both; null until set.
	 */
	private List<LoveBank_MenuModel> _menulist;
	/**
	 * _companyid is an int while _communityId is a string, so the two ids are not interchangeable.
	 */
	private int _companyid;
	private String _communityId;

	public void setUserid(int userid) {
		this._userid = userid;
	}

	public String getAvatar() {
		return _avatar;
	}

	public void setAvatar(String avatar) {
		this._avatar = avatar;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public void setDescription(String description) {
		this._description = description;
	}

	public void setOwnername(String ownername) {
		this._ownername = ownername;
	}

	public void setPhone(String phone) {
		this._phone = phone;
	}

	public void setAddress(String address) {
		this._address = address;
	}

	public void setLocation(LatLng location) {
		this._location = location;
	}

	public List<LoveBank_MenuModel> getMenulist() {
		return _menulist;
	}

	public void setMenulist(List<LoveBank_MenuModel> menulist) {
		this._menulist = menulist;
	}

	public void setCompanyid(int companyid) {
		this._companyid = companyid;
	}

	public void setCommunityId(String communityId) {
		this._communityId = communityId;
	}

	@Override
	public void dispose() {
	}
}
