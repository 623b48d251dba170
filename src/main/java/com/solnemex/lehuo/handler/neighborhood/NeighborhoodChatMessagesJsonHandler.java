/*
 * Parses a paged list of private chat messages into NeighborhoodChatMessageModel entries,
 * recording Total first and then reading the same per-message fields as the single-message handler
 * from each element of the Value array.
 */
package com.solnemex.lehuo.handler.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodChatMessageModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 私信 聊天列表
public class NeighborhoodChatMessagesJsonHandler extends ModelListJsonHandler {
	private static final String ROOT = "Value";
	private static final String TOTAL = "Total";
	private static final String ID = "Id";
	private static final String USER = "User";
	private static final String AVATAR = "Avatar";
	private static final String CONTENT = "Content";
	private static final String DATE = "Date";
	private static final String USER_ID = "UserId";
	private static final String TYPE = "Type";

	@Override
	protected boolean process(String result) {
		try {
			Log.e("net", "NeighborhoodChatMessagesJsonHandler");
			initModelList();
			JSONObject root = new JSONObject(result);
			setTotal(getInt(root, TOTAL));
			// If Value is missing or not an array, getJSONArray throws and no message of this
			// response is added.
			JSONArray array = root.getJSONArray(ROOT);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				NeighborhoodChatMessageModel item = new NeighborhoodChatMessageModel();
				JSONObject object = array.getJSONObject(i);
				item.setId(getInt(object, ID));
				item.setUser(getString(object, USER));
				item.setUserId(getInt(object, USER_ID));
				// The avatar is resolved from the raw string plus the user id read just above, so
				// setUserId must stay before it.
				item.setAvatar(getAvatarImageUrl(getString(object, AVATAR),
						item.getUserId()));
				item.setContent(getString(object, CONTENT));
				item.setDate(getString(object, DATE));
				item.set_type(getString(object, TYPE));
				// Messages are appended in the server's array order; no sorting happens here.
				add(item);
			}
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			// Messages added before a failing element stay in the list; only the error and message
			// record the failure.
			setError(2);
		}
		return true;
	}
}
