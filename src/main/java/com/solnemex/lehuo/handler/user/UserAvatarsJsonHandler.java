/*
 * Parses the Value array into UserAvatarModel items, each holding a URL and a name, and adds them
 * to the inherited list in order. The total is the array length rather than a count sent by the
 * server.
 */
package com.solnemex.lehuo.handler.user;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.UserAvatarModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAvatarsJsonHandler extends ModelListJsonHandler {
    private static final String ROOT = "Value";
    private static final String URL = "Url";
    private static final String NAME = "Name";

    @Override
    protected boolean process(String s) {
        try {
            initModelList();
            JSONObject rootObject = new JSONObject(s);
            JSONArray jsonArray = rootObject.getJSONArray(ROOT);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                UserAvatarModel model = new UserAvatarModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                model.setUrl(getString(jsonObject, URL));
                model.setName(getString(jsonObject, NAME));
                add(model);
            }
            // Set only after the loop finishes, so on a JSONException the total is not updated
            // even though earlier avatars were already added.
            setTotal(len);
        } catch (JSONException ex) {
            setMessage(R.string.json_error_format);
            setError(2);
        }
        return true;
    }
}
