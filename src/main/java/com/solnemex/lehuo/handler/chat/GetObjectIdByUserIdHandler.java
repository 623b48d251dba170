/*
 * Reads a single user record into a GetObjectIdByUserIdModel: its object id, avatar, nickname and
 * type. The model is then published with setModel.
 */
package com.solnemex.lehuo.handler.chat;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.chat.GetObjectIdByUserIdModel;
import com.solnemex.lehuo.net.NetUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class GetObjectIdByUserIdHandler extends ModelJsonHandler {

	private static final String OBJECT_ID = "ObjectId";
	private static final String AVATAR = "Avatar";
	private static final String NICK_NAME = "NickName";
	private static final String PUBLIC_TYPE = "Type";

	@Override
	protected boolean process(String content) {
		Log.e("net", "GetObjectIdByUserIdHandler");
		try {
			GetObjectIdByUserIdModel am = new GetObjectIdByUserIdModel();
			JSONObject json = new JSONObject(content);
			String objectId = getString(json, OBJECT_ID);
			String avatar = getString(json, AVATAR);
			// The raw avatar string is passed through NetUrl.getUserAvatar. The model stores that
			// helper's result, not the server value.
			avatar = NetUrl.getUserAvatar(avatar);
			String nickName = getString(json, NICK_NAME);
			String type = getString(json, PUBLIC_TYPE);
			am.setObjectId(objectId);
			am.setAvatar(avatar);
			am.setNickName(nickName);
			// An empty "Type" string is stored as "3" instead, so this path never leaves the user
			// type empty.
			if (type.equals("")) {
				type = "3";
			}
			am.setUserType(type);
			setModel(am);
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}

		return false;
	}

}
