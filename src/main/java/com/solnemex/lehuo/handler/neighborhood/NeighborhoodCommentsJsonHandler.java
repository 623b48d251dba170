/*
 * Parses a paged comment list into NeighborhoodCommentModel entries. The IsImage flag chooses
 * which of two slots each element's Post field fills, so a comment quotes either an image or text,
 * never both.
 */
package com.solnemex.lehuo.handler.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommentModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 评论列表
public class NeighborhoodCommentsJsonHandler extends ModelListJsonHandler {
	private static final String ROOT = "Value";
	private static final String TOTAL = "Total";
	private static final String ID = "Id";
	private static final String USER = "User";
	private static final String AVATAR = "Avatar";
	/**
	 * The model's content comes from the JSON key Comment, not Content as in the chat handlers.
	 */
	private static final String CONTENT = "Comment";
	private static final String POST = "Post";
	private static final String IS_LIKE = "IsLike";
	private static final String IS_IMAGE = "IsImage";
	private static final String TIME = "Time";
	private static final String POST_ID = "PostId";
	private static final String USER_ID = "UserId";
	

	@Override
	protected boolean process(String result) {
		try {
			initModelList();
			Log.e("net", "NeighborhoodCommentsJsonHandler");
			JSONObject root = new JSONObject(result);
			setTotal(getInt(root, TOTAL));
			JSONArray array = root.getJSONArray(ROOT);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				NeighborhoodCommentModel model = new NeighborhoodCommentModel();
				JSONObject object = array.getJSONObject(i);
				model.setId(getInt(object, ID));
				model.setUser(getString(object, USER));
				model.setUserId(getInt(object, USER_ID));
				model.setAvatar(getAvatarImageUrl(getString(object, AVATAR),
						model.getUserId()));
				model.setLike(getBoolean(object, IS_LIKE));
				model.setContent(getString(object, CONTENT));
				boolean image = getBoolean(object, IS_IMAGE);
				// Example: IsImage true with Post holding a path sends it to setQuoteImage and
				// never calls setQuoteText; IsImage false sends the same string to setQuoteText
				// instead.
				if (image) {
					model.setQuoteImage(getString(object, POST));
				} else {
					model.setQuoteText(getString(object, POST));
				}
				// PostId is read regardless of IsImage.
				model.setPostId(getInt(object, POST_ID));
				model.setTime(getString(object, TIME));
				add(model);
			}
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}
