/*
 * Parses a paged list of followed users into UserModel entries. The constructor flag picks the
 * path: when it is set, each user also gets its IsAttentioned value and is routed through
 * AppDataPool.Attentions.put, and what put returns is what gets added. Otherwise the freshly built
 * model is added directly and IsAttentioned is never read. A JSONException stops the loop and sets
 * the error message.
 */
package com.solnemex.lehuo.handler.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppDataPool;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.login.UserModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 关注 的人
public class NeighborhoodAttentionsJsonHandler extends ModelListJsonHandler {
	/**
	 * Fixed at construction; chooses whether parsed users go through AppDataPool or are kept only
	 * in this handler's list.
	 */
	private boolean _isDataPool = false;

	private static final String TOTAL = "Total";
	private static final String ROOT = "Value";
	private static final String ID = "Id";
	private static final String NAME = "Name";
	private static final String AVATAR = "Avatar";
	private static final String IS_OWN = "IsOwn";
	private static final String OBJECT_ID = "ObjectId";
	private static final String IS_MICROBIZ = "IsMicroBiz";
	private static final String IS_ATTENTIONED = "IsAttentioned";
	private static final String IS_PUBLICUSER = "IsPublicUser";

	public NeighborhoodAttentionsJsonHandler(boolean isDataPool) {
		_isDataPool = isDataPool;
	}

	@Override
	protected boolean process(String result) {
		try {
			initModelList();
			Log.e("net", "NeighborhoodAttentionsJsonHandler");
			JSONObject root = new JSONObject(result);
			setTotal(getInt(root, TOTAL));
			JSONArray array = root.getJSONArray(ROOT);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				UserModel model = new UserModel();
				JSONObject object = array.getJSONObject(i);
				model.setUserId(getInt(object, ID));
				model.setName(getString(object, NAME));
				// The avatar URL is derived from the raw Avatar string together with the user id,
				// so setUserId must run first.
				model.setAvatar(getAvatarImageUrl(getString(object, AVATAR),
						model.getUserId()));
				model.setOwn(getBoolean(object, IS_OWN));
				model.setObjectId(getString(object, OBJECT_ID));

				model.setIsPublicUser(getBoolean(object, IS_PUBLICUSER));

				model.setIsMicroBiz(getBoolean(object, IS_MICROBIZ));

				if (_isDataPool) {
					model.setAttentioned(getBoolean(object, IS_ATTENTIONED));

					// Adds the value returned by put rather than model, so the list holds whatever
					// instance the pool returns for this user.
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
