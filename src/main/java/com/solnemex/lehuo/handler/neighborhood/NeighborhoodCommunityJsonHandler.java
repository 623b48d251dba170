/*
 * Parses a response whose Value is one community object into a NeighborhoodCommunityModel for
 * setModel. It reads the same id, serial id, name, image, description and selection fields as the
 * list handler, but no location, address or disabled state.
 */
package com.solnemex.lehuo.handler.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborhoodCommunityJsonHandler extends ModelJsonHandler {
	private static final String ROOT = "Value";
	private static final String ID = "Id";
	private static final String SERIAL_ID = "SerialId";
	private static final String NAME = "Name";
	private static final String IMAGE = "Image";
	private static final String DESCRIPTION = "Description";
	private static final String IS_SELECTED = "IsSelected";

	@Override
	protected boolean process(String result) {
		try {
			// Logs the whole raw response body on every call.
			Log.e("net", "NeighborhoodCommunityJsonHandler===" + result);
			JSONObject root = new JSONObject(result);
			JSONObject object = root.getJSONObject(ROOT);
			NeighborhoodCommunityModel item = new NeighborhoodCommunityModel();
			item.setId(getString(object, ID));
			item.setSerialId(getString(object, SERIAL_ID));
			item.setName(getString(object, NAME));
			item.setImage(getString(object, IMAGE));
			item.setDescription(getString(object, DESCRIPTION));
			item.setSelected(getBoolean(object, IS_SELECTED));
			// Reached only if every read above succeeded; otherwise no model is set and the error
			// path runs.
			setModel(item);
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
}
