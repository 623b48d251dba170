/*
 * Parses a paged JSON reply of job entries into LoveBankJobModel objects on the inherited list.
 * process stores the "Count" total through setTotal, then reads each element of the "List" array,
 * copying community, contact, content, headcount, time range, state, type, address and body
 * fields. A malformed reply sets the format-error message and error code 2, keeps any models added
 * before the failure, and process still returns true.
 */
package com.solnemex.lehuo.handler.lehuo.lovebank;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.LoveBankJobModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoveBankJobsJsonHandler extends ModelListJsonHandler {

	private static final String TOTAL = "Count";
	private static final String RESULT = "List";

	private static final String ID = "JobId";
	private static final String COMMUNITY_ID = "CommunityId";
	private static final String COMMUNITY_NAME = "CommunityName";
	private static final String PHONE = "Mobile";
	private static final String NAME = "RealName";
	private static final String CONTENT = "Content";
	private static final String PEOPLE = "People";
	private static final String START_TIME = "StartTime";
	private static final String END_TIME = "EndTime";
	private static final String STATE = "State";
	private static final String ACCEPT = "Accept";
	private static final String ACCEPTED = "Accepted";
	private static final String DATE = "Date";
	private static final String TYPE = "Type";
	/**
	 * The address and body keys use short upper-case names, unlike the other fields; they must
	 * match the reply's spelling exactly.
	 */
	private static final String ADDRESS = "HDDZ";
	private static final String BODY = "NR";

	@Override
	protected boolean process(String json) {
		try {
			initModelList();
			JSONObject root = new JSONObject(json);
			int total = getInt(root, TOTAL);
			setTotal(total);
			JSONArray valueList = root.getJSONArray(RESULT);
			int size = valueList.length();
			for (int i = 0; i < size; i++) {
				LoveBankJobModel model = new LoveBankJobModel();
				JSONObject obj = valueList.getJSONObject(i);
				model.setId(getInt(obj, ID));
				model.setCommunityId(getString(obj, COMMUNITY_ID));
				model.setCommunityName(getString(obj, COMMUNITY_NAME));
				model.setPhone(getString(obj, PHONE));
				model.setName(getString(obj, NAME));
				model.setContent(getString(obj, CONTENT));
				model.setPeople(getInt(obj, PEOPLE));
				model.setStartTime(getString(obj, START_TIME));
				model.setEndTime(getString(obj, END_TIME));
				model.setState(getInt(obj, STATE));
				// Accepted arrives as an integer and becomes true only for exactly 1; 0, 2 or any
				// other value gives false. Accept, read two lines later, is kept as the raw
				// integer.
				model.setAccepted((getInt(obj, ACCEPTED) == 1));
				model.setDate(getString(obj, DATE));
				model.setAccept(getInt(obj, ACCEPT));
				model.setType(getString(obj, TYPE));
				model.setAddress(getString(obj, ADDRESS));
				model.setBody(getString(obj, BODY));
				this.add(model);
			}
		} catch (JSONException je) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}
