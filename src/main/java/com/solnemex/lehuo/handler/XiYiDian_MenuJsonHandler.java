/*
 * Parses Total and a Value array of menu entries into XiYiDian_MenuModel objects with Id, Name and
 * Order, adding each one to the inherited list. On a JSONException the format message and error 2
 * are recorded, entries already added stay in the list, and process returns true.
 */
package com.solnemex.lehuo.handler;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.XiYiDian_MenuModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiYiDian_MenuJsonHandler extends ModelListJsonHandler {

    private static final String
            ROOT = "Value",
            TOTAL = "Total",

            ID = "Id",
            NAME = "Name",
            ORDER = "Order",
            COUNT = "Count";

    public XiYiDian_MenuJsonHandler() {
        super();
    }

    @Override
    protected boolean process(String content) {
        try {
            initModelList();
            // The whole raw response is logged at error level before parsing.
            Log.e("net", "XiYiDian_MenuJsonHandler===" + content);

            JSONObject json = new JSONObject(content);
            // Total is passed to setTotal apart from the number of elements in Value, and it is
            // read before the array, so a missing Value array fails only after the total has been
            // set.
            setTotal(getInt(json, TOTAL));
            JSONArray array = json.getJSONArray(ROOT);
            final int length = array.length();
            for (int i = 0; i < length; i++) {
                XiYiDian_MenuModel model = new XiYiDian_MenuModel();
                JSONObject value = array.getJSONObject(i);

                model.setId(getInt(value, ID));
                model.setName(getString(value, NAME));
                model.setOrder(getInt(value, ORDER));
                // Count is not read from the response; every entry starts at 0.
                model.setCount(0);
                add(model);
            }
        } catch (JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }

        return true;
    }
}
