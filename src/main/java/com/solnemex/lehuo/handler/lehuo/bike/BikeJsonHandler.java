/*
 * Reads bike stations from the "data" array into station models and adds each to the handler's
 * list; no total is set here.
 */
package com.solnemex.lehuo.handler.lehuo.bike;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.lehuo.bike.BikeStationModle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BikeJsonHandler extends ModelListJsonHandler{


	private static final String ROOT="data";
	
	private static final String NUMBER ="number";
	
	private static final String NAME ="name";
	
	private static final String LONGITUDE="lon";
	
	private static final String LATITUDE="lat";
	
	private static final String RENTCOUNT="rentcount";
	
	private static final String RESTORECOUNT="restorecount";
	

	

	/** 执行实际的操作 */
	@Override
	protected boolean process(String content) {
		try {
			initModelList();
	        Log.e("net", "BikeJsonHandler");
			JSONObject jsonObject = new JSONObject(content);
			// 解析列表数据
			JSONArray jsonArray = jsonObject.getJSONArray(ROOT);

			// 获取子元素
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				BikeStationModle model = new BikeStationModle();

				JSONObject jo = jsonArray.getJSONObject(i);
				// Entries whose lat is 0, missing, null or unreadable are skipped, since getDouble
				// returns 0 for all of these.
				if (getDouble(jo, LATITUDE)!=0) {
					model.setNumber(getInt(jo, NUMBER));
					model.setName(getString(jo, NAME));
					// LatLng takes latitude first, then longitude.
					model.setLocation(new LatLng(getDouble(jo, LATITUDE), getDouble(jo, LONGITUDE)));
					model.setShengyucount(getInt(jo, RENTCOUNT));
					model.setKongweicount(getInt(jo, RESTORECOUNT));
					add(model);
				}
				
			}
			
		} catch (JSONException e) {
			// A malformed part, such as a missing data array or a non-object element, ends the
			// loop at that point, after any add calls already made, and sets error 2.
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
	
}
