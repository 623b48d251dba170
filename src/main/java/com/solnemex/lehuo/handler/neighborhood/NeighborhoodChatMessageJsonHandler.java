/*
 * Parses a response whose Value is one chat message object into a NeighborhoodChatMessageModel and
 * hands it to setModel. Fields are copied one by one; a missing Value object or a malformed body
 * raises JSONException, which sets the error message and leaves setModel uncalled.
 */
package com.solnemex.lehuo.handler.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodChatMessageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborhoodChatMessageJsonHandler extends ModelJsonHandler {
	private static final String ROOT = "Value";
	private static final String ID = "Id";
	private static final String USER = "User";
	private static final String AVATAR = "Avatar";
	private static final String CONTENT = "Content";
	private static final String USER_ID = "UserId";
	private static final String TYPE = "Type";
	private static final String DATE = "Date";

	@Override
	public boolean process(String result) {
		try {
			// Logs the full raw response body at error level on every call.
			Log.e("net", "NeighborhoodChatMessageJsonHandler===" + result);
			JSONObject root = new JSONObject(result);
			JSONObject object = root.getJSONObject(ROOT);
			NeighborhoodChatMessageModel item = new NeighborhoodChatMessageModel();
			item.setId(getInt(object, ID));
			item.setUser(getString(object, USER));
			item.setUserId(getInt(object, USER_ID));
			// The avatar URL depends on the user id, so setUserId has to run before this line.
			item.setAvatar(getAvatarImageUrl(getString(object, AVATAR),
					item.getUserId()));
			item.setContent(getString(object, CONTENT));
			item.setDate(getString(object, DATE));
			item.set_type(getString(object, TYPE));
			setModel(item);
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
}
