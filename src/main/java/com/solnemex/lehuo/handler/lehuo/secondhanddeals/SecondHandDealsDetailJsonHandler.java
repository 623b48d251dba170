/*
 * Parses a second-hand deal detail response into SecondHandDealsModel entries. process resets the
 * inherited model list and reads the "Values" array. For each object it copies the fields, rounds
 * the price to two decimals, builds photo URLs and appends the model. A null "Values" produces one
 * placeholder model with id 0 instead, and JSON errors are reported through setMessage and
 * setError while process returns true either way.
 */
package com.solnemex.lehuo.handler.lehuo.secondhanddeals;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.SecondHandDealsModel;
import com.solnemex.lehuo.net.NetUrl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondHandDealsDetailJsonHandler extends ModelListJsonHandler{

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
    private static final String PRICE = "Price";
    private static final String PHOTOS = "Photos";

    @Override
    protected boolean process(String content) {
        try {
            initModelList();
            Log.e("net", "SecondHandDealsDetailJsonHandler");
            JSONObject root = new JSONObject(content);
            // The value is read as text first because getString yields "null" for a JSON null,
            // which getJSONArray would reject with an exception.
            final String test = root.getString(ROOT);
            if(test.equals("null")){
                SecondHandDealsModel model = new SecondHandDealsModel();
                // id 0 is the only field set on this placeholder, so the list still holds exactly
                // one entry.
                model.set_id(0);
                add(model);
            }else{
                JSONArray array = root.getJSONArray(ROOT);
                final int len = array.length();
                for (int i = 0; i < len; i++) {
                    SecondHandDealsModel model = new SecondHandDealsModel();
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
                    // Unlike the avatar handling elsewhere in this package, the avatar string is
                    // stored exactly as received, with no URL built from it.
                    model.set_avatar(getString(object, AVATAR));
                    model.set_date(getString(object, DATE));
                    model.set_state(getInt(object, STATE));
                    // The double goes into a BigDecimal, is rounded half up to two places, then
                    // converted back; for example 19.999 becomes 20.00 and is stored as 20.0,
                    // while 3.1 is stored unchanged.
                    BigDecimal d = new BigDecimal(getDouble(object, PRICE));
                    d = d.setScale(2,BigDecimal.ROUND_HALF_UP);
                    model.set_price(d.doubleValue());

                    // Without a "Photos" array the model's images are left unset; an array element
                    // that is not an object throws and aborts the whole parse.
                    if(!isNull(object, PHOTOS)){
                        JSONArray photosarray = object.getJSONArray(PHOTOS);
                        List<ImageModel> imageModels = new ArrayList<ImageModel>();
                        final int photoslen = photosarray.length();
                        for(int j = 0;j < photoslen;j++){
                            final JSONObject photosobject = photosarray.getJSONObject(j);
                            // Thumbnail and original paths each go through NetUrl.getPostImage, so
                            // each ImageModel holds two separate URLs.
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
