/*
 * Maps one service-guide object, read straight from the top level with no "Value" wrapper, into a
 * CommunityServiceGuideModel. Scalar fields are copied, the comma-separated "Phones" and "Pics"
 * strings become string lists, and the model is published with setModel. A JSONException skips
 * setModel and sets the format-error message and error code 2; process still returns true.
 */
package com.solnemex.lehuo.handler;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.CommunityServiceGuideModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityServiceGuideJsonHandler extends ModelJsonHandler {

	/**
	 * The guide's id is taken from "BusinessId" and read as a long.
	 */
	private static final String ID = "BusinessId";
	private static final String NAME = "Name";
	private static final String ADDRESS = "Address";
	private static final String COMMUNITY_ID = "CommunityId";
	private static final String CONDITIONS = "Conditions";
	private static final String DEPARTMENT = "Department";
	private static final String DESCRIPTION = "Description";
	private static final String APPOINT = "EnableAppoint";
	private static final String FORMS = "Forms";
	private static final String LIMITS = "Limits";
	private static final String PHONES = "Phones";
	private static final String IMAGES = "Pics";
	private static final String PROCESS = "Process";
	private static final String REQUIREMENTS = "Requirements";
	private static final String TIME = "Time";
	private static final String TYPE = "Type";
	private static final String URL = "Url";

	@Override
	protected boolean process(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			final CommunityServiceGuideModel model = new CommunityServiceGuideModel();
			model.setId(getLong(jsonObject, ID));
			model.setName(getString(jsonObject, NAME));
			model.setAddress(getString(jsonObject, ADDRESS));
			model.set_communityId(getString(jsonObject, COMMUNITY_ID));
			model.setConditions(getString(jsonObject, CONDITIONS));
			model.setDepartment(getString(jsonObject, DEPARTMENT));
			model.setDescription(getString(jsonObject, DESCRIPTION));
			model.setAppoint(getInt(jsonObject, APPOINT));
			model.setForms(getString(jsonObject, FORMS));
			model.setLimits(getInt(jsonObject, LIMITS));

			if (!isNull(jsonObject, PHONES)) {
				String phones = getString(jsonObject, PHONES);
				// An empty string leaves the phone list unset rather than setting a list with one
				// empty entry.
				if (phones.length() > 0) {
					
					// split drops trailing empty pieces and does not trim: "a, b," gives "a" and "
					// b", while "a,,b" keeps an empty middle entry.
					String[] array = phones.split(",");
					int length = array.length;
					final List<String> list = new ArrayList<String>();
					for(int i = 0; i < length; i++) {
						list.add(array[i]);
					}
					model.setPhones(list);
				}
			}

			// Pics follow the same rules as Phones: null or empty leaves the images unset;
			// otherwise each comma-separated piece is one entry.
			if (!isNull(jsonObject, IMAGES)) {
				String images = getString(jsonObject, IMAGES);
				if (images.length() > 0) {
					
					String[] array = images.split(",");
					int length = array.length;
					final List<String> list = new ArrayList<String>();
					for(int i = 0; i < length; i++) {
						list.add(array[i]);
					}
					model.setImages(list);
				}
			}
			
			// These remaining fields are read after the lists, so a failure here still discards
			// the whole model.
			model.setProcess(getString(jsonObject, PROCESS));
			model.setRequirements(getString(jsonObject, REQUIREMENTS));
			model.setTime(getString(jsonObject, TIME));
			model.setType(getInt(jsonObject, TYPE));
			model.setUrl(getString(jsonObject, URL));
			setModel(model);

		} catch (final JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}
