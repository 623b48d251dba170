/*
 * Parses a bare JSON array of merchant categories into Business_MerchantTypesModel entries added
 * to the base list handler in array order. Each entry gets an id, a name and an order. A
 * JSONException sets a format message and error code 2, keeping the entries added before the
 * failure. The method returns true in every case.
 */
package com.solnemex.lehuo.handler;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.Business_MerchantTypesModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Business_GetMerchantTypesJsonHandler extends ModelListJsonHandler {

    private static final String ID = "Id";
    private static final String NAME = "Name";
    private static final String ORDER = "Order";

    @Override
    protected boolean process(String content) {
        try {

            initModelList();

            Log.e("", "Business_GetMerchantTypesJsonHandler" + "================" + content);

            // Unlike the other handlers, the top level here is an array rather than an object with
            // a "Value" key.
            JSONArray jsonArray = new JSONArray(content);

            for (int i = 0, length = jsonArray.length(); i < length; i++) {

                Business_MerchantTypesModel profile = new Business_MerchantTypesModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
            
                // The id is read as a string here, while order is read as an int.
                profile.set_id(getString(jsonObject,ID));
                profile.set_name(getString(jsonObject, NAME));
                profile.set_order(getInt(jsonObject, ORDER));
            
                add(profile);
            }
        } catch (JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }
        return true;
    }
}
