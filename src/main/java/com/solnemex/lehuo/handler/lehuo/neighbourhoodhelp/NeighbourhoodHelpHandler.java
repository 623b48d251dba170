/*
 * Parses a paged list response. process resets the inherited model list, stores the "Count" value
 * through setTotal, then walks the "List" array and appends one NeighbourhoodHelpModel per object.
 * Each model gets its identity, author, text, date and state fields, plus an avatar URL built from
 * the avatar path and user id. No photos are read here, and a JSONException becomes setMessage and
 * setError while process still returns true.
 */
package com.solnemex.lehuo.handler.lehuo.neighbourhoodhelp;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.lehuo.neighbourhoodhelp.NeighbourhoodHelpModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeighbourhoodHelpHandler extends ModelListJsonHandler {

    private static final String TOTAL = "Count";
    private static final String ROOT = "List";

    private static final String ID = "Id";
    private static final String COMMUNITYID = "CommunityId";
    private static final String COMMUNITYNAME = "CommunityName";
    private static final String NAME = "User";
    private static final String USERID = "UserId";
    private static final String OBJECTID = "ObjectId";
    private static final String TITLE = "Title";
    private static final String TYPE = "Type";
    private static final String CONTENT = "Description";
    private static final String AVATAR = "Avatar";
    private static final String DATE = "Date";
    private static final String STATE = "State";

    @Override
    protected boolean process(final String content) {
        try {
            initModelList();
            Log.e("net", "NeighbourhoodHelpHandler");
            final JSONObject root = new JSONObject(content);
            // The total is stored before the array is read, so it is already set even if "List" is
            // missing or an entry fails to parse.
            setTotal(getInt(root, TOTAL));
            final JSONArray array = root.getJSONArray(ROOT);
            final int len = array.length();
            for (int i = 0; i < len; i++) {
                NeighbourhoodHelpModel model = new NeighbourhoodHelpModel();
                final JSONObject object = array.getJSONObject(i);

                model.set_id(getInt(object, ID));
                model.set_communityId(getString(object, COMMUNITYID));
                model.set_communityName(getString(object, COMMUNITYNAME));
                model.set_name(getString(object, NAME));
                model.set_userId(getInt(object, USERID));
                model.set_objectId(getString(object, OBJECTID));
                model.set_title(getString(object, TITLE));
                model.set_type(getInt(object, TYPE));
                model.set_content(getString(object, CONTENT));
                // getAvatarImageUrl receives the user id set a few lines above, which is why
                // set_userId must run first.
                model.set_avatar(getAvatarImageUrl(getString(object, AVATAR),
                        model.get_userId()));
                model.set_date(getString(object, DATE));
                model.set_state(getInt(object, STATE));
                add(model);
            }
        } catch (final JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }
        return true;
    }

}
