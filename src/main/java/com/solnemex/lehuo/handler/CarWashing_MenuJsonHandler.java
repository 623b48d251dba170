/*
 * Turns a car-washing category response into a list of menu models: the total comes from the
 * top-level "Total" field, and each element of the "Value" array becomes one model with Id, Name
 * and Order. process returns true on every path; a malformed or missing field is reported only
 * through setMessage and setError(2).
 */
package com.solnemex.lehuo.handler;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.CarWashing_MenuModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarWashing_MenuJsonHandler extends ModelListJsonHandler {
	private static final String ROOT = "Value";	//返回json根
	private static final String TOTAL = "Total";
	private static final String ID = "Id"; // 类目ID
	private static final String COUNT = "Count"; // 类目下的服务数量
	private static final String NAME = "Name"; // 名称
	private static final String ORDER = "Order"; // 排序
	
	@Override
	protected boolean process(String json) {
		try {
			initModelList();
			JSONObject jsonObject = new JSONObject(json);
			setTotal(getInt(jsonObject, TOTAL));
			JSONArray jsonArray = jsonObject.getJSONArray(ROOT);
			for (int i = 0, length = jsonArray.length(); i < length; i++) {
				final CarWashing_MenuModel model = new CarWashing_MenuModel();
				JSONObject subJsonObject = jsonArray.getJSONObject(i);
				model.setId(getInt(subJsonObject, ID));
				model.setName(getString(subJsonObject, NAME));
				model.setOrder(getInt(subJsonObject, ORDER));
				// The per-category count is always reset to 0 here instead of being read from the
				// response.
				model.setCount(0);
				add(model);
			}
		} catch (final JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}

		return true;
	}

}
