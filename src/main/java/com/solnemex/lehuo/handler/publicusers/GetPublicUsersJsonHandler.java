/*
 * Parses a "Value" array of public accounts into CompanyPublicUsersModel entries, including each
 * one's map coordinates and an optional menu list. The constructor argument decides which owner id
 * is read. The value "wuye" stores an integer CompanyId, and anything else stores CommunityId as a
 * string. A required field that is missing or of the wrong type throws, which ends parsing, keeps
 * already-added entries, and records error code 2.
 */
package com.solnemex.lehuo.handler.publicusers;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.LoveBank_MenuModel;
import com.solnemex.lehuo.model.publicusers.CompanyPublicUsersModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPublicUsersJsonHandler extends ModelListJsonHandler {

	private static final String ROOT = "Value";

	private static final String userid = "UserId";
	private static final String avatar = "Avatar";
	private static final String name = "Name";
	private static final String description = "Description";
	private static final String ownername = "OwnerName";
	private static final String phone = "Phone";
	private static final String address = "Address";
	private static final String communityid = "CommunityId";
	private static final String menu = "Menu";
	private static final String companyid = "CompanyId";
	private static final String location = "Location";

	/**
	 * Set once in the constructor and compared against "wuye" for every entry.
	 */
	private String _which;

	public GetPublicUsersJsonHandler(String which) {
		_which = which;

	}

	@Override
	protected boolean process(String content) {
		try {
			initModelList();
			// Logged at error level on every parse, whatever the outcome.
			Log.e("net", "GetPublicUsersJsonHandler");
			JSONObject jsonObject = new JSONObject(content);
			// list
			JSONArray jsonArray = jsonObject.getJSONArray(ROOT);
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				CompanyPublicUsersModel model = new CompanyPublicUsersModel();
				// 获取得到的公共帐号列表
				JSONObject modelObject = jsonArray.getJSONObject(i);
				model.setUserid((getInt(modelObject, userid)));
				model.setAvatar(getString(modelObject, avatar));
				model.setName((getString(modelObject, name)));
				model.setDescription(getString(modelObject, description));
				model.setOwnername((getString(modelObject, ownername)));
				model.setPhone((getString(modelObject, phone)));
				model.setAddress((getString(modelObject, address)));
				// Location is required, so an entry without it, or without a numeric Latitude and
				// Longitude, throws and stops parsing of this and all later entries.
				JSONObject jblocation = modelObject.getJSONObject(location);
				// 获取公司或小区坐标
				LatLng lo = new LatLng(jblocation.getDouble("Latitude"),
						jblocation.getDouble("Longitude"));
				model.setLocation(lo);
				// Converting the Menu value to a string and parsing it again accepts both a nested
				// JSON object and a string holding JSON text. Either form must contain a "menu"
				// array, or the parse throws.
				JSONObject menurootjb = new JSONObject(modelObject.get(menu)
						.toString());

				// 创建菜单列表
				if (menurootjb.getJSONArray("menu").length() > 0) {
					JSONArray menujarray = menurootjb.getJSONArray("menu");
					List<LoveBank_MenuModel> menus = new ArrayList<LoveBank_MenuModel>();
					for (int j = 0; j < menujarray.length(); j++) {
						JSONObject childObject = menujarray.getJSONObject(j);
						LoveBank_MenuModel menumodel = new LoveBank_MenuModel();
						menumodel.setType(getString(childObject, "type"));
						menumodel.setName(getString(childObject, "name"));
						// Only "view" and "url" items read key and param, and both branches read
						// them the same way. Items of any other type keep just their type and
						// name.
						if ("view".equals(getString(childObject, "type"))) {

							menumodel.setKey(getString(childObject, "key"));
							menumodel.setParam(getString(childObject, "param"));

						} else if ("url".equals(getString(childObject, "type"))) {

							menumodel.setKey(getString(childObject, "key"));
							menumodel.setParam(getString(childObject, "param"));
						}
						menus.add(menumodel);
					}

					model.setMenulist(menus);
				}

				// 根据类型区分数据
				if ("wuye".equals(_which)) {
					model.setCompanyid((getInt(modelObject, companyid)));

				} else {
					model.setCommunityId((getString(modelObject, communityid)));
				}

				add(model);
			}

		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}
