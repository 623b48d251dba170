/*
 * Parses a paged list of chat conversations into NeighborhoodChatModel entries, each holding a
 * user, avatar, last message, last date and the public-user and micro-business flags. Every parsed
 * model passes through AppDataPool.Chats.put, and the list receives what put returns.
 */
package com.solnemex.lehuo.handler.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppDataPool;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodChatModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeighborhoodChatsJsonHandler extends ModelListJsonHandler {
	private static final String ROOT = "Value";
	private static final String TOTAL = "Total";
	private static final String ID = "Id";
	private static final String USER = "User";
	private static final String AVATAR = "Avatar";
	private static final String LAST_MESSAGE = "LastMessage";
	private static final String LAST_DATE = "LastDate";
	private static final String USER_ID = "UserId";
	private static final String IsPublicUser = "IsPublicUser";
	private static final String IsMicroBiz = "IsMicroBiz";

	@Override
	protected boolean process(String result) {
		try {
			initModelList();
			Log.e("net", "NeighborhoodChatsJsonHandler");
			JSONObject root = new JSONObject(result);
			setTotal(getInt(root, TOTAL));
			JSONArray array = root.getJSONArray(ROOT);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				NeighborhoodChatModel model = new NeighborhoodChatModel();
				JSONObject object = array.getJSONObject(i);
				model.setId(getInt(object, ID));
				model.setUser(getString(object, USER));
				model.setUserId(getInt(object, USER_ID));
				// The avatar URL is built from the raw string and the user id, so setUserId must
				// come first.
				model.setAvatar(getAvatarImageUrl(getString(object, AVATAR),
						model.getUserId()));
				model.setLastMessage(getString(object, LAST_MESSAGE));
				model.setLastDate(getString(object, LAST_DATE));
				
				model.set_isPublicUser(getBoolean(object, IsPublicUser));
				model.set_isMicroBiz(getBoolean(object, IsMicroBiz));
				
				// Adding put's return value, not model, means list entries are the instances the
				// Chats pool hands back.
				add(AppDataPool.Chats.put(model));
			}
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			// Conversations parsed before the failure have already been pooled and added.
			setError(2);
		}
		return true;
	}

}
