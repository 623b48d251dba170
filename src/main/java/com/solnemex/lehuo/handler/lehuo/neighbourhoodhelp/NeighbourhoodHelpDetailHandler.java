/*
 * Turns a detail response into NeighbourhoodHelpModel entries. process resets the inherited model
 * list, reads the "Values" array, copies each object's fields into a model, builds avatar and
 * photo URLs, and appends the model with add. When "Values" holds null, one placeholder model with
 * id 0 is appended instead. A JSONException stops parsing and is reported through setMessage and
 * setError rather than thrown, and process returns true in every case.
 */
package com.solnemex.lehuo.handler.lehuo.neighbourhoodhelp;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.lehuo.neighbourhoodhelp.NeighbourhoodHelpModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeighbourhoodHelpDetailHandler extends ModelListJsonHandler {

    private static final String ROOT = "Values";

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
    private static final String PHOTOS = "Photos";
    @Override
    protected boolean process(final String content) {
        try {
            initModelList();
            Log.e("net", "NeighbourhoodHelpDetailHandler");
            JSONObject root = new JSONObject(content);
            // getString gives the text "null" for a JSON null value (and for the string "null"),
            // so this branch catches a response with no record; a missing "Values" key throws and
            // lands in the catch instead.
            if(root.getString(ROOT).equals("null")){
                // The placeholder keeps the list at one entry; id 0 is the only field this code
                // sets on it.
                NeighbourhoodHelpModel model = new NeighbourhoodHelpModel();
                model.set_id(0);
                add(model);
            }else {
                JSONArray array = root.getJSONArray(ROOT);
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
                    // The user id was stored two lines above, so get_userId reads the parsed value
                    // here; calling this before set_userId would pass the model's unset id.
                    model.set_avatar(getAvatarImageUrl(getString(object, AVATAR),
                            model.get_userId()));
                    model.set_date(getString(object, DATE));
                    model.set_state(getInt(object, STATE));

                    // Photos are optional: when isNull reports the key absent or null, setImages
                    // is never called for this model.
                    if(!isNull(object, PHOTOS)){
                        JSONArray photosarray = object.getJSONArray(PHOTOS);
                        List<ImageModel> imageModels = new ArrayList<ImageModel>();
                        final int photoslen = photosarray.length();
                        for(int p = 0;p < photoslen;p++){
                            final JSONObject photosobject = photosarray.getJSONObject(p);
                            // Each photo object yields two URLs, its "Thumb" and "Original" paths
                            // each passed through NetUrl.getPostImage.
                            imageModels.add(new ImageModel(
                                    NetUrl.getPostImage(getString(photosobject, "Thumb")),
                                    NetUrl.getPostImage(getString(photosobject, "Original"))
                            ));
                        }
                        model.setImages(imageModels);
                    }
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
