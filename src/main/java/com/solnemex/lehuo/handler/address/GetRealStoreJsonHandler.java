/*
 * Parses the "Value" array into RealStoreModel entries, one per element and in order, and adds
 * each to the base list. The ids and MerchantId are read as ints and the other fields as strings.
 */
package com.solnemex.lehuo.handler.address;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.address.RealStoreModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRealStoreJsonHandler extends ModelListJsonHandler {
	private static final String VALUE = "Value";
	private static final String ID = "Id";
	private static final String MERCHANT_ID = "MerchantId";
	private static final String NAME = "Name";
	private static final String COMMUNITY_CODE = "CommunityCode";
	private static final String TEL = "Tel";
	private static final String ADDRESS = "Address";

	@Override
	protected boolean process(String content) {
		Log.e("net", "GetRealStoreJsonHandler");
		// This call sits outside the try block, so it runs even for content that cannot be parsed.
		initModelList();
		try {
			JSONObject jb = new JSONObject(content);
			// The array is fetched directly, with no null check as in the address handler. A
			// missing "Value" therefore throws and is reported as a format error instead of giving
			// an empty list.
			JSONArray ja = jb.getJSONArray(VALUE);
			for (int i = 0; i < ja.length(); i++) {
				RealStoreModel am = new RealStoreModel();

				JSONObject json = ja.getJSONObject(i);
				am.setId(getInt(json, ID));
				am.setMerchantId(getInt(json, MERCHANT_ID));
				am.setName(getString(json, NAME));
				am.setCommunityCode(getString(json, COMMUNITY_CODE));
				am.setTel(getString(json, TEL));
				am.setAddress(getString(json, ADDRESS));
				add(am);
			}

		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}
