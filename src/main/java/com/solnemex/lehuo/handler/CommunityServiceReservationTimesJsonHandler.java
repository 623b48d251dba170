/*
 * Parses a response whose body is a bare JSON array of reservation slots into
 * CommunityServiceReservationTimeModel entries, each reading StartTime and EndTime as longs.
 */
package com.solnemex.lehuo.handler;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.CommunityServiceReservationTimeModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityServiceReservationTimesJsonHandler extends ModelListJsonHandler {

	private static final String START_TIME = "StartTime";
	private static final String END_TIME = "EndTime";
	
	@Override
	protected boolean process(String json) {
		try {
			initModelList();
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0, length = jsonArray.length(); i < length; i++) {
				final CommunityServiceReservationTimeModel model = new CommunityServiceReservationTimeModel();
				JSONObject subJsonObject = jsonArray.getJSONObject(i);
				model.setStartTime(getLong(subJsonObject, START_TIME));
				model.setEndTime(getLong(subJsonObject, END_TIME));
				add(model);
			}
			// The total is the array length and is set only after every slot has parsed; on a
			// JSONException the format-error message and error code 2 are set instead.
			setTotal(jsonArray.length());
			
		} catch (final JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}
