/*
 * Parses a menu definition into LoveBank_MenuModel objects on the inherited list. The reply's
 * "Value" object carries the menu under "Menu", which is parsed again as its own JSON object
 * before the "menu" array inside it is read. Every item gets a type and a name, while only items
 * of type "view" or "url" also get a key and a param.
 */
package com.solnemex.lehuo.handler.lehuo.lovebank;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.LoveBank_MenuModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoveBankJsonHandler extends ModelListJsonHandler {

	private static final String ROOT = "menu";

	private static final String MENU = "menu";

	private static final String TYPE = "type";
	private static final String NAME = "name";
	private static final String KEY = "key";
	private static final String PARAM = "param";

	@Override
	protected boolean process(String json) {
		try {
			initModelList();
			Log.e("net", "LoveBankJsonHandler");
			JSONObject root1 = new JSONObject(json);
			JSONObject root = root1.getJSONObject("Value");
			// The "Menu" value holds the menu as a nested JSON string
			JSONObject menuObj = new JSONObject(root.get("Menu").toString());
			JSONArray valueList = menuObj.getJSONArray(ROOT);
			int size = valueList.length();
			for (int i = 0; i < size; i++) {
				LoveBank_MenuModel model = new LoveBank_MenuModel();
				JSONObject obj = valueList.getJSONObject(i);
				Log.e("net", "jsonObject[" + i + "]=====" + obj);
				model.setType(getString(obj, TYPE));
				model.setName(getString(obj, NAME));
				// Both branches copy the same two fields; any other type value leaves key and
				// param unset on the model.
				if ("view".equals(getString(obj, TYPE))) {
					model.setKey(getString(obj, KEY));
					model.setParam(getString(obj, PARAM));
				} else if ("url".equals(getString(obj, TYPE))) {
					model.setKey(getString(obj, KEY));
					model.setParam(getString(obj, PARAM));
				}
				this.add(model);
			}
		} catch (JSONException je) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}
