/*
 * Reads a JSON response whose "Value" array holds address records and turns each element into a
 * Business_AddressModel. Each model is appended to the list kept by the ModelListJsonHandler base,
 * in array order. Both ids are read as ints, and the other fields, including CommunityId, are read
 * as strings. A JSONException stops the loop at the failing element and is reported through
 * setMessage and setError rather than thrown. Models added before that element stay in the list.
 */
package com.solnemex.lehuo.handler.address;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.Business_AddressModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressesGetJsonHandler extends ModelListJsonHandler {

	private static final String ROOT = "Value";
	private static final String ID = "Id";
	private static final String NAME = "Name";
	private static final String PHONE = "Phone";
	private static final String ADDRESS = "Address";
	private static final String COMMUNITYID = "CommunityId";
	private static final String REAL_STORE_NAME = "RealStoreName";
	private static final String REAL_STORE_TEL = "RealStoreTel";
	private static final String REAL_STORE_ADDRESS = "RealStoreAddress";
	private static final String REAL_STORE_ID = "RealStoreId";
	private static final String DATE = "Date";

	private List<ModelInterface> _noticeList;

	public List<ModelInterface> getNotices() {
		return _noticeList;
	}

	@Override
	protected boolean process(String content) {

		try {

			Log.e("net", "AddressesGetJsonHandler");
			// This runs before any parsing, so it happens even when the content turns out not to
			// be valid JSON.
			initModelList();

			JSONObject root = new JSONObject(content);
			JSONArray array;
			int len;
			// If "Value" is null or absent, as judged by the base isNull, the list stays empty and
			// no error is set. An empty array gives the same result.
			if (!isNull(root, ROOT)) {
				array = root.getJSONArray(ROOT);
				len = array.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						JSONObject json = array.getJSONObject(i);

						Business_AddressModel am = new Business_AddressModel();
						am.setId(getInt(json, ID));
						am.setName(getString(json, NAME));
						am.setPhone(getString(json, PHONE));
						am.setAddress(getString(json, ADDRESS));
						am.setCommunityId(getString(json, COMMUNITYID));
						am.setDate(getString(json, DATE));
						am.setRealStoreId(getInt(json, REAL_STORE_ID));
						am.setRealStoreName(getString(json, REAL_STORE_NAME));
						am.setRealStoreTel(getString(json, REAL_STORE_TEL));
						am.setRealStoreAddress(getString(json,
								REAL_STORE_ADDRESS));
						add(am);
					}
				}
			}
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}

		// The method returns true whether parsing succeeded or failed. Failure is visible only
		// through the message and error set in the catch block.
		return true;
	}
}
