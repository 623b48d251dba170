/*
 * Parses a JSON page of property problem reports into PropertyReportModel entries, taking the page
 * total from "Count" and the reports from "List". Each report carries flat fields plus two
 * optional nested arrays. "Photos" becomes a list of ImageModel thumbnail/original pairs resolved
 * through NetUrl, and "ProblemLogs" becomes a list of PropertyReportLogModel entries. Like the
 * other list handlers, it clears the model list first, always returns true, and reports malformed
 * JSON through the message and error setters.
 */
package com.solnemex.lehuo.handler.propertyservice;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.propertyservice.PropertyReportLogModel;
import com.solnemex.lehuo.model.propertyservice.PropertyReportModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityPropertyReportsJsonHandler extends ModelListJsonHandler {

	/**
	 * Top-level key holding the array of reports.
	 */
	private static final String ROOT = "List";

	private static final String TOTAL = "Count";

	private static final String COMMUNITY_ID = "CommunityId";
	private static final String COMMUNITY_NAME = "CommunityName";
	private static final String COMPANY_ID = "CompanyId";
	private static final String COMPANY_NAME = "CompanyName";
	/**
	 * Read with getLong, unlike the int ids of the community and company.
	 */
	private static final String ID = "ProblemId";
	private static final String DESCRIPTION = "Description";
	private static final String USER = "UserName";
	private static final String PHONE = "UserPhone";
	private static final String STATE = "State";
	private static final String TYPE = "Type";
	private static final String FEEDBACK_TIME = "FeedbackTime";
	private static final String START_TIME = "StartTime";
	private static final String END_TIME = "EndTime";
	private static final String LIMITS = "Limits";
	private static final String RATED = "Rated";
	private static final String DATE = "CreateDate";

	/**
	 * Optional per-report array of photo objects, each with "Thumb" and "Original" keys.
	 */
	private static final String PHOTOS = "Photos";

	/**
	 * Optional per-report array of log entries. Its "Description" and "CreateDate" keys reuse the
	 * names of the report's own fields.
	 */
	private static final String LOGS_ROOT = "ProblemLogs";
	private static final String LOGS_ID = "ProblemLogId";
	private static final String LOGS_TYPE = "SourceType";
	private static final String LOGS_NAME = "Name";
	private static final String LOGS_PHONE = "Phone";
	private static final String LOGS_REAL_NAME = "RealName";
	private static final String LOGS_DESCRIPTION = "Description";
	private static final String LOGS_DATE = "CreateDate";

	@Override
	protected boolean process(String content) {
		try {
			initModelList();

			JSONObject jsonObject = new JSONObject(content);

			// total
			int total = getInt(jsonObject, TOTAL);
			setTotal(total);

			// list
			JSONArray jsonArray = jsonObject.getJSONArray(ROOT);
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				PropertyReportModel model = new PropertyReportModel();
				JSONObject modelObject = jsonArray.getJSONObject(i);
				model.setId(getLong(modelObject, ID));
				model.setDescription(getString(modelObject, DESCRIPTION));

				model.setCommunityId(getInt(modelObject, COMMUNITY_ID));
				model.setCommunityName(getString(modelObject, COMMUNITY_NAME));
				model.setCompanyId(getInt(modelObject, COMPANY_ID));
				model.setCompanyName(getString(modelObject, COMPANY_NAME));

				model.setUser(getString(modelObject, USER));
				model.setPhone(getString(modelObject, PHONE));
				model.setState(getInt(modelObject, STATE));
				model.setType(getInt(modelObject, TYPE));
				// The three time fields are read as longs while the creation date below stays a
				// string, so they arrive in different forms.
				model.setFeedbackTime(getLong(modelObject, FEEDBACK_TIME));
				model.setStartTime(getLong(modelObject, START_TIME));
				model.setEndTime(getLong(modelObject, END_TIME));
				model.setLimits(getInt(modelObject, LIMITS));
				model.setRated(getInt(modelObject, RATED));
				model.setDate(getString(modelObject, DATE));

				// Only a present, non-null "Photos" value is read. Otherwise setImages is not
				// called and the model keeps whatever images default it has.
				if (!isNull(modelObject, PHOTOS)) {
					JSONArray childArray = modelObject.getJSONArray(PHOTOS);
					List<ImageModel> images = new ArrayList<ImageModel>();
					int childCount = childArray.length();
					for (int j = 0; j < childCount; j++) {
						JSONObject childPhotoObject = childArray
								.getJSONObject(j);
						// Each photo yields one ImageModel whose two paths both go through
						// NetUrl.getPostImage. For example, a photo with Thumb "a" and Original
						// "b" becomes ImageModel(getPostImage("a"), getPostImage("b")).
						images.add(new ImageModel(NetUrl
								.getPostImage(getString(childPhotoObject,
										"Thumb")), NetUrl
								.getPostImage(getString(childPhotoObject,
										"Original"))));
					}
					model.setImages(images);
				}

				// Logs follow the same guard as photos: an absent or null "ProblemLogs" leaves
				// setLogs uncalled. A present but non-array value makes getJSONArray throw and
				// ends parsing for the whole response.
				if (!isNull(modelObject, LOGS_ROOT)) {
					JSONArray childArray = modelObject.getJSONArray(LOGS_ROOT);
					List<PropertyReportLogModel> logs = new ArrayList<PropertyReportLogModel>();
					int childCount = childArray.length();
					for (int j = 0; j < childCount; j++) {
						PropertyReportLogModel log = new PropertyReportLogModel();

						JSONObject childObject = childArray.getJSONObject(j);

						log.setId(getLong(childObject, LOGS_ID));
						log.setType(getInt(childObject, LOGS_TYPE));
						log.setName(getString(childObject, LOGS_NAME));
						log.setPhone(getString(childObject, LOGS_PHONE));
						log.setRealName(getString(childObject, LOGS_REAL_NAME));
						log.setDescription(getString(childObject,
								LOGS_DESCRIPTION));
						log.setDate(getString(childObject, LOGS_DATE));

						logs.add(log);
					}
					model.setLogs(logs);
				}

				// The report is added only after its photos and logs parse. A failure inside
				// either nested array drops this report, but earlier reports remain in the list.
				add(model);
			}
		} catch (JSONException e) {
			// Malformed input records a format-error message and error code 2, while the method
			// still returns true.
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
}
