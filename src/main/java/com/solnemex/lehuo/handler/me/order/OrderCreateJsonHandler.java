/*
 * Copies the top-level "Count", "Value", "ErrorCode" and "ErrorMessage" of an order creation
 * response into an OrderCreateModel and passes it to setModel. The handler does not branch on the
 * error code, so callers must inspect the model. A JSON error instead sets the format-error
 * message and error code 2.
 */
package com.solnemex.lehuo.handler.me.order;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.me.order.OrderCreateModel;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreateJsonHandler extends ModelJsonHandler {
    // JSON NET const KEY
    private static final String VALUE = "Value";
    private static final String COUNT = "Count";
    private static final String ERRORCODE = "ErrorCode";
    private static final String ERRORMESSAGE = "ErrorMessage";


    @Override
    protected boolean process(String json) {
        try {
            Log.e("net", "OrderCreateJsonHandler");
            JSONObject jsonObject = new JSONObject(json);

            OrderCreateModel model = new OrderCreateModel();
            model.setCount(getInt(jsonObject, COUNT));
            model.setValue(getString(jsonObject, VALUE));
            model.setErrorCode(getInt(jsonObject, ERRORCODE));
            model.setErrorMessage(getString(jsonObject, ERRORMESSAGE));
            setModel(model);

        } catch (JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }
        return true;
    }

}
