/*
 * Parses a JSON page of community property notices into PropertyNoticeModel entries on the
 * inherited model list, taking the page total from "Count" and the entries from the "List" array.
 * Each response is parsed in one pass of process, which resets the list first and always returns
 * true. Failure is reported through the inherited message and error setters rather than the return
 * value.
 */
package com.solnemex.lehuo.handler.propertyservice;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.propertyservice.PropertyNoticeModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityPropertyNoticesJsonHandler extends ModelListJsonHandler {

	private static final String ROOT = "List";

	private static final String TOTAL = "Count";

	private static final String ID = "AnnouncementId";
	private static final String TYPE = "SourceType";
	private static final String COMMUNITY_ID = "CommunityId";
	private static final String COMMUNITY_NAME = "CommunityName";
	private static final String COMPANY_ID = "CompanyId";
	private static final String COMPANY_NAME = "CompanyName";
	private static final String TITLE = "Title";
	private static final String CONTENT = "Content";
	private static final String DATE = "Date";

	@Override
	protected boolean process(String content) {
		try {
			// Clearing the list first means a reused handler does not carry entries over from an
			// earlier response.
			initModelList();

			JSONObject jsonObject = new JSONObject(content);

			// total
			int total = getInt(jsonObject, TOTAL);
			setTotal(total);

			// list
			JSONArray jsonArray = jsonObject.getJSONArray(ROOT);
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				PropertyNoticeModel model = new PropertyNoticeModel();
				JSONObject modelObject = jsonArray.getJSONObject(i);
				model.setId(getInt(modelObject, ID));
				model.setType(getInt(modelObject, TYPE));
				model.setCommunityId(getInt(modelObject, COMMUNITY_ID));
				model.setCommunityName(getString(modelObject, COMMUNITY_NAME));
				model.setCompanyId(getInt(modelObject, COMPANY_ID));
				model.setCompanyName(getString(modelObject, COMPANY_NAME));
				model.setTitle(getString(modelObject, TITLE));
				model.setContent(getString(modelObject, CONTENT));
				model.setDate(getString(modelObject, DATE));

				// Models are appended one at a time, so if a later element fails to parse, the
				// earlier ones stay in the list alongside the error state.
				add(model);
			}
		} catch (JSONException e) {
			// Any JSON failure sets a format-error message and error code 2, yet process still
			// returns true below, so callers must check the error state.
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
}
