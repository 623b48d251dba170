/*
 * Parses one user's profile from the object under "Value" into a UserModel: id, object id, name,
 * sex, avatar URL, signature, sign score and creation date. The model goes to setModel. A parse
 * failure sets a format-error message and error 2 instead, and process returns true in both cases.
 */
package com.solnemex.lehuo.handler.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.login.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class NeighborhoodUserJsonHandler extends ModelJsonHandler
{
	private final static String ROOT = "Value";
	
	private final static String ID = "Id";
	private final static String OBJECT_ID = "ObjectId";
	private final static String NAME = "Name";
	private final static String SIGNTURE = "Signature";
	private final static String SIGN_SCORE = "SignScore";
	private final static String AVATAR = "Avatar";
	private final static String CREATE_DATE = "CreateDate";
	private final static String SEX = "Sex";
	private String _ticket;
	
	public String getTicket()
	{
		return _ticket;
	}
	
	@Override
	protected boolean process(String json)
	{
		try
		{
			Log.e("net", "NeighborhoodUserJsonHandler===" + json);
			JSONObject root = new JSONObject(json);
			JSONObject item = root.getJSONObject(ROOT);
			UserModel userModel = new UserModel();
			// The user id is set first because the avatar URL on a later line is built from it.
			userModel.setUserId(getInt(item, ID));
			userModel.setObjectId(getString(item, OBJECT_ID));
			userModel.setName(getString(item, NAME));
			// Sex is read as a boolean, so the model holds only two values for it.
			userModel.setSex(getBoolean(item, SEX));
			userModel.setAvatar(getAvatarImageUrl(getString(item, AVATAR), userModel.getUserId()));
			userModel.setSignature(getString(item, SIGNTURE));
			userModel.setSignScore(getInt(item, SIGN_SCORE));
			// The creation date is kept as the raw string from the server, with no date parsing
			// done here.
			userModel.setCreateDate(getString(item, CREATE_DATE));
			
			setModel(userModel);
		}
		catch (JSONException e)
		{
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
}
