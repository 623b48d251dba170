/*
 * Reads the string under Value and, when present, the int under Count from one JSON object, and
 * keeps both in fields that getValue and getCount return after process runs.
 */
package com.solnemex.lehuo.handler;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.JsonHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsing a single value to String
 */
public class ValueJsonHandler extends JsonHandler {

    public static final String
            VALUE = "Value",
    COUNT = "Count";

    public String _value;
    /**
     * count is not reset on each call. If Count is missing or null it keeps its earlier value,
     * which is 0 on a new handler.
     */
    private int count;

    public ValueJsonHandler() {
        super();
    }

    public int getCount() {
        return count;
    }

    public String getValue() {
        return _value;
    }

    @Override
    protected boolean process(String content) {
        Log.e("net", "ValueJsonHandler");
        try {
            JSONObject data = new JSONObject(content);
            _value = getString(data, VALUE);

            // In org.json, isNull is true both for a missing key and for an explicit null.
            if (!data.isNull(COUNT)) {
                count = getInt(data, COUNT);
            }

        } catch (JSONException e) {
            // If the content itself cannot be parsed, _value and count keep whatever they held
            // before.
            setMessage(R.string.json_error_format);
            setError(2);
        }

        return true;
    }

}
