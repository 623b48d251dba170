/*
 * Parses a paged favorites list into NeighborhoodFavoriteModel entries, each with a user and
 * avatar, link id, URL, title, optional thumbnail and date. Total is recorded first, then each
 * element of Value is read in order and appended.
 */
package com.solnemex.lehuo.handler.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodFavoriteModel;
import com.solnemex.lehuo.net.NetUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 我收藏的
public class NeighborhoodFavoritesJsonHandler extends ModelListJsonHandler {
	private static final String TOTAL = "Total";
	private static final String ROOT = "Value";
	private static final String ID = "Id";
	private static final String LINK_ID = "LinkId";
	private static final String URL = "Url";
	private static final String TITLE = "Title";
	private static final String THUMB = "Thumb";
	private static final String DATE = "Date";
	private static final String USER_ID = "UserId";
	private static final String USER = "User";
	private static final String AVATAR = "Avatar";

	@Override
	protected boolean process(String result) {
		try {
			initModelList();
			Log.e("net", "NeighborhoodFavoritesJsonHandler");
			JSONObject root = new JSONObject(result);
			setTotal(getInt(root, TOTAL));
			JSONArray array = root.getJSONArray(ROOT);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				NeighborhoodFavoriteModel model = new NeighborhoodFavoriteModel();
				JSONObject object = array.getJSONObject(i);
				model.setId(getInt(object, ID));
				model.setUser(getString(object, USER));
				model.setUserId(getInt(object, USER_ID));
				model.setAvatar(getAvatarImageUrl(getString(object, AVATAR),
						model.getUserId()));
				model.setLinkId(getInt(object, LINK_ID));
				model.setUrl(getString(object, URL));
				model.setTitle(getString(object, TITLE));
				String thumb = getString(object, THUMB);
				// The thumbnail goes through NetUrl.getPostImage only for a non-null, non-empty
				// string; otherwise setThumb is never called and the model keeps its own default.
				if (thumb != null && thumb.length() > 0) {
					model.setThumb(NetUrl.getPostImage(thumb));
				}
				// The JSON key Date fills the model's time field.
				model.setTime(getString(object, DATE));
				add(model);
			}
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			// Favorites parsed before the failing element remain in the list.
			setError(2);
		}
		return true;
	}

}
