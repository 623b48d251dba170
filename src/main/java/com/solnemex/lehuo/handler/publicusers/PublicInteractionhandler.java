/*
 * Parses a "Value" array of users into UserModel entries for the inherited model list. When the
 * constructor flag is set, it also reads each user's follow state and adds whatever
 * AppDataPool.Attentions.put returns for the model rather than the freshly parsed object.
 * Malformed JSON sets a format-error message and error code 2, and process returns true in every
 * case.
 */
package com.solnemex.lehuo.handler.publicusers;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppDataPool;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.login.UserModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicInteractionhandler extends ModelListJsonHandler {

	private static final String VALUE = "Value";
	private static final String USER_ID = "UserId";
	private static final String OBJECT_ID = "ObjectId";
	private static final String AVATAR = "Avatar";
	private static final String NAME = "Name";
	private static final String ADDRESS = "Address";
	private static final String IS_FOLLOW = "IsFollow";

	/**
	 * Chooses between adding models directly and routing them through AppDataPool.Attentions. It
	 * is fixed for the handler's lifetime.
	 */
	private boolean dataPool;

	public PublicInteractionhandler(boolean dataPool) {
		this.dataPool = dataPool;
	}

	@Override
	protected boolean process(String content) {
		// Unlike the other handlers here, the list is reset outside the try block, before any
		// parsing.
		initModelList();
		try {
			Log.e("net", "PropertyInteractionhandler");
			JSONObject jsonCity = new JSONObject(content);
			JSONArray jsonArray = jsonCity.getJSONArray(VALUE);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectData = jsonArray.getJSONObject(i);

				UserModel model = new UserModel();
				model.setUserId(getInt(jsonObjectData, USER_ID));
				model.setObjectId(getString(jsonObjectData, OBJECT_ID));
				model.setAvatar(getString(jsonObjectData, AVATAR));
				model.setName(getString(jsonObjectData, NAME));
				model.setAddress(getString(jsonObjectData, ADDRESS));

				if (dataPool) {
					// "IsFollow" is read only in the data-pool branch, so models added directly
					// keep their default attention state.
					model.setAttentioned(getBoolean(jsonObjectData, IS_FOLLOW));

					// The list receives the object returned by put, which can differ from the
					// model built above.
					add(AppDataPool.Attentions.put(model));
				} else {
					add(model);
				}
			}
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
}
