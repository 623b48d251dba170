/*
 * Parses a paged community list into NeighborhoodCommunityModel entries, each with a Baidu map
 * LatLng and an address. When the constructor flag is set, communities not marked IsSelected are
 * flagged disabled and held in a side list, then appended after all selectable ones, so server
 * order is kept within each group. With the flag off, every community is added in server order and
 * none is disabled.
 */
package com.solnemex.lehuo.handler.neighborhood;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeighborhoodCommunitiesJsonHandler extends ModelListJsonHandler {
	private static final String ROOT = "Value";
	private static final String TOTAL = "Total";
	private static final String ID = "Id";
	private static final String SERIAL_ID = "SerialId";
	private static final String NAME = "Name";
	private static final String IMAGE = "Image";
	private static final String DESCRIPTION = "Description";
	private static final String IS_SELECTED = "IsSelected";
	
	private static final String LATITUDE = "Latitude";
	private static final String LONGITUDE = "Longitude";
	private static final String ADDRESS = "Address";

	/**
	 * Fixed at construction; turns on the disable-and-reorder pass.
	 */
	private boolean _isDisabled = false;

	public NeighborhoodCommunitiesJsonHandler(boolean disable) {
		_isDisabled = disable;
	}

	@Override
	protected boolean process(String result) {
		try {
			initModelList();
			Log.e("net", "NeighborhoodCommunitiesJsonHandler");
			JSONObject root = new JSONObject(result);
			setTotal(getInt(root, TOTAL));
			// Holds disabled communities until the main loop ends so they can be appended last.
			List<ModelInterface> disableList = new ArrayList<ModelInterface>();
			JSONArray array = root.getJSONArray(ROOT);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				NeighborhoodCommunityModel model = new NeighborhoodCommunityModel();
				JSONObject object = array.getJSONObject(i);
				model.setId(getString(object, ID));
				model.setSerialId(getString(object, SERIAL_ID));
				model.setName(getString(object, NAME));
				model.setImage(getString(object, IMAGE));
				model.setDescription(getString(object, DESCRIPTION));
				model.setSelected(getBoolean(object, IS_SELECTED));
				
				// Latitude and Longitude are read as doubles and paired in that order into the
				// LatLng.
				LatLng llng = new LatLng(getDouble(object, LATITUDE), getDouble(object, LONGITUDE));
				model.setLocation(llng);
	        	model.set_address(this.getString(object, ADDRESS));
				
				// 不可选的社区排在列表末尾
				if (_isDisabled && !model.isSelected()) {
					// Example: with the flag set and elements A (selected), B (not), C (selected),
					// the list ends as A, C, B, and only B gets setDisabled(true).
					model.setDisabled(true);
					disableList.add(model);
				} else {
					add(model);
				}
			}
			// Runs only after every element parsed; a JSONException mid-loop skips it, so
			// held-back disabled communities are never added.
			for (ModelInterface model : disableList) {
				add(model);
			}
			disableList.clear();
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}
