/*
 * Parses a Value array of objects into one ServiceObjectIdModel whose list holds a ValueBean per
 * element, with ObjectId read as a string and Type as an int, then passes the model to setModel.
 * On a JSONException the format message and error 2 are set, and process returns true either way.
 */
package com.solnemex.lehuo.handler;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.ServiceObjectIdModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetServiceObjectIdJsonHandler extends ModelJsonHandler {

    private static final String VALUE = "Value";

    private static final String OBJECT_ID = "ObjectId";
    private static final String TYPE = "Type";

    @Override
    protected boolean process(String content) {

        try {
            JSONObject jsonObject = new JSONObject(content);
            // Value must be present and must be an array, or getJSONArray throws before any bean
            // is built. An empty array gives a model with an empty list.
            JSONArray jsonArray = jsonObject.getJSONArray(VALUE);
            ServiceObjectIdModel serviceObjectIdModel = new ServiceObjectIdModel();
            ArrayList<ServiceObjectIdModel.ValueBean> valueBeans = new ArrayList<>();
            // Beans keep the array order, so element 0 becomes valueBeans.get(0).
            for (int i = 0; i < jsonArray.length(); i++) {
                ServiceObjectIdModel.ValueBean valueBean = new ServiceObjectIdModel.ValueBean();
                JSONObject innerJsonObject = jsonArray.getJSONObject(i);
                String objectId = getString(innerJsonObject, OBJECT_ID);
                int type = getInt(innerJsonObject, TYPE);
                valueBean.setObjectId(objectId);
                valueBean.setType(type);
                valueBeans.add(valueBean);
            }
            serviceObjectIdModel.setValue(valueBeans);
            // Reached only after every element parsed. On a JSONException no model is set here,
            // the stack trace is printed and error 2 is set.
            setModel(serviceObjectIdModel);
        } catch (JSONException e) {
            e.printStackTrace();
            setMessage(R.string.json_error_format);
            setError(2);
        }

        return true;
    }
}
