/*
 * Parses a paged JSON reply of community service guide entries into CommunityServiceGuideModel
 * objects on the inherited list. process records the "count" field through setTotal before it
 * reads the "value" array, so the total is already set even when that array is missing and parsing
 * then fails. Each entry's title becomes the model name, and its district code, community id,
 * content, URL, sort order, type and creation date are copied across.
 */
package com.solnemex.lehuo.handler.lehuo.knowall;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.CommunityServiceGuideModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowAllJsonHandler extends ModelListJsonHandler {

	private static final String ROOT = "value";
	private static final String ID = "Id";
	private static final String TITLE = "Title";
	private static final String CONTENT = "Content";
	private static final String COMMUNITYID = "CommunityId";
	private static final String AREAID = "DistrictCode";
	private static final String ORDER = "Sort";
	private static final String URL = "Url";
	private static final String DATE = "CreateDate";
	private static final String TYPE = "Type";
	
	private static final String TOTAL = "count";
	
	@Override
	protected boolean process(String json) {
		try {
			Log.e("net","KnowAllJsonHandler");
			initModelList();
			JSONObject root = new JSONObject(json);
			// The total comes from the reply, not from the array length, so it can differ from the
			// number of models added here.
			int total = getInt(root, TOTAL);
			setTotal(total);
			JSONArray valueList = root.getJSONArray(ROOT);
			int size = valueList.length();
			
			for (int i = 0; i < size; i++) {
				CommunityServiceGuideModel model = new CommunityServiceGuideModel();
				JSONObject obj = valueList.getJSONObject(i);
				model.setId(getLong(obj,ID));
				model.setName(getString(obj, TITLE));
				model.setType(getInt(obj, TYPE));
				model.set_areaId(getString(obj, AREAID));
				model.set_communityId(getString(obj, COMMUNITYID));
				model.set_content(getString(obj, CONTENT));
				model.setUrl(getString(obj, URL));
				model.set_order(getInt(obj, ORDER));
				model.setTime(getString(obj, DATE));
				this.add(model);
			}
		} catch (JSONException je) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}
