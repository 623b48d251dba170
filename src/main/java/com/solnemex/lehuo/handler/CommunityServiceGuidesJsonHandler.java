/*
 * Parses the service-guide list: "Count" sets the total, and each element of the "List" array
 * becomes a CommunityServiceGuideModel holding only its BusinessId and Name. A JSONException sets
 * the format-error message and error code 2, and process still returns true.
 */
package com.solnemex.lehuo.handler;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.CommunityServiceGuideModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityServiceGuidesJsonHandler extends ModelListJsonHandler {

	/**
	 * This response uses "List" and "Count" instead of the "Value" and "Total" keys that the other
	 * list handlers read.
	 */
	private static final String ROOT = "List";
	private static final String TOTAL = "Count";

	private static final String ID = "BusinessId";
	private static final String NAME = "Name";
	
	@Override
	protected boolean process(String json) {
		try {
			initModelList();
			Log.e("net", "CommunityServiceGuidesJsonHandler");
			JSONObject jsonObject = new JSONObject(json);
			setTotal(getInt(jsonObject, TOTAL));
			JSONArray jsonArray = jsonObject.getJSONArray(ROOT);
			for (int i = 0, length = jsonArray.length(); i < length; i++) {
				final CommunityServiceGuideModel model = new CommunityServiceGuideModel();
				JSONObject subJsonObject = jsonArray.getJSONObject(i);
				model.setId(getLong(subJsonObject, ID));
				model.setName(getString(subJsonObject, NAME));
				add(model);
			}
		} catch (final JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}
