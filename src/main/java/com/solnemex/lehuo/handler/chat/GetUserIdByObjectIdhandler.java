/*
 * Reads a user record keyed by the numeric "Id" into a GetUserIdByObjectIdModel, together with its
 * avatar, nickname and type. Unlike GetObjectIdByUserIdHandler, it stores the type exactly as
 * received, with no default for an empty value.
 */
package com.solnemex.lehuo.handler.chat;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.chat.GetUserIdByObjectIdModel;
import com.solnemex.lehuo.net.NetUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserIdByObjectIdhandler extends ModelJsonHandler {
	private static final String USERID = "Id";
	private static final String AVATAR = "Avatar";
	private static final String NICK_NAME = "NickName";
	private static final String PUBLIC_TYPE = "Type";

	@Override
	protected boolean process(String content) {
		Log.e("net", "GetUserIdByObjectIdhandler");
		try {
			GetUserIdByObjectIdModel am = new GetUserIdByObjectIdModel();
			JSONObject json = new JSONObject(content);
			int userId = getInt(json, USERID);
			String avatar = getString(json, AVATAR);
			String nickname = getString(json, NICK_NAME);
			String usertype = getString(json, PUBLIC_TYPE);
			am.setUserId(userId);
			// As in the sibling handler, the stored avatar is whatever NetUrl.getUserAvatar
			// returns for the raw value.
			am.setAvatar(NetUrl.getUserAvatar(avatar));
			am.setNickName(nickname);
			am.setUserType(usertype);
			setModel(am);
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}

		return true;
	}
}
