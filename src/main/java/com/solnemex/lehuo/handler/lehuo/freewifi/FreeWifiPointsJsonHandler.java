/*
 * Parses a JSON reply listing free Wi-Fi points into FreeWifiPointsModel objects added to the
 * inherited model list. process resets the list, reads each element of the "value" array, joins
 * its "lat" and "lon" numbers into one LatLng, and copies id, name, address, enabled flag, SSID
 * and password across. A malformed reply sets the format-error message and error code 2, yet
 * process still returns true.
 */
package com.solnemex.lehuo.handler.lehuo.freewifi;

import com.baidu.mapapi.model.LatLng;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.lehuo.freewifi.FreeWifiPointsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeWifiPointsJsonHandler extends ModelListJsonHandler {

	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String LONGITUDE = "lon";
	private static final String LATITUDE = "lat";
	private static final String ADDRESS = "address";
	private static final String SSID = "ssid";
	private static final String PASSWORD = "password";
	private static final String ISENABLE = "enabled";

	@Override
	protected boolean process(String json) {
		try {
			initModelList();
			JSONObject root = new JSONObject(json);
			JSONArray children = root.getJSONArray("value");
			int size = children.length();
			for(int i=0;i<size;i++)
			{
				FreeWifiPointsModel model = new FreeWifiPointsModel();
				JSONObject child = children.getJSONObject(i);
				model.setId(getInt(child, ID));		
				model.setName(getString(child, NAME));
				// LatLng takes latitude first, so la must be passed before lo; swapping them would
				// put the point somewhere else on the map.
				double la = getDouble(child, LATITUDE);
				double lo = getDouble(child, LONGITUDE);
				LatLng ll =new LatLng(la,lo);
				model.setLocation(ll);
				model.set_address(getString(child, ADDRESS));
				model.set_Enabled(getBoolean(child,ISENABLE));
				model.set_ssid(getString(child,SSID));
				model.set_password(getString(child,PASSWORD));
				this.add(model);
			}
				
			
			
		} catch (JSONException je) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}


}
