/*
 * Parses the server's reply to a newly posted comment into one NeighborhoodCommentModel, taken
 * from the object under "Value", and passes it to setModel. If the JSON can't be parsed, a
 * format-error message and error code 2 are set and no model is stored. process returns true in
 * both cases.
 */
package com.solnemex.lehuo.handler.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommentModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表帖子评论
 */
public class NeighborhoodPostCommentJsonHandler extends ModelJsonHandler
{
	public final static String ROOT = "Value";
	
	public final static String ID = "Id";
	public final static String CONTENT = "Body";
	public final static String IS_OWN = "IsCurrent";
	public final static String REPLY_USER = "SponsorName";
	public final static String REPLY_USER_ID = "SponsorId";
	public final static String USER_ID = "UserId";
	public final static String USER = "User";
	public final static String TIME = "Time";
	public final static String AVATAR = "Avatar";
	
	@Override
	protected boolean process(String json)
	{
		try
		{
			Log.e("net", "NeighborhoodPostCommentJsonHandler===" + json);
			JSONObject root = new JSONObject(json);

			JSONObject item = root.getJSONObject(ROOT);
			NeighborhoodCommentModel infoModel = new NeighborhoodCommentModel();
			infoModel.setId(getInt(item, ID));
			infoModel.setUser(getString(item, USER));
			infoModel.setUserId(getInt(item, USER_ID));
			// The avatar URL is built from the raw avatar string and the user id, so setUserId
			// must run before this line.
			infoModel.setAvatar(getAvatarImageUrl(getString(item, AVATAR), infoModel.getUserId()));
			infoModel.setContent(getString(item, CONTENT));
			infoModel.setTime(getString(item, TIME));
			// "IsCurrent" is the key read for the own flag here, which differs from the "IsOwn"
			// key the post handlers use for posts.
			infoModel.setOwn(getBoolean(item, IS_OWN));
			infoModel.setReplyUser(getString(item, REPLY_USER));
			infoModel.setReplyUserId(getInt(item, REPLY_USER_ID));
			setModel(infoModel);
		}
		catch (JSONException e)
		{
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
	
}
