/*
 * Reads the "Code" string from the response's "Value" object into a QRCodeModel and passes it to
 * setModel. A JSON error instead sets the format-error message and error code 2, and process
 * returns true either way.
 */
package com.solnemex.lehuo.handler.me;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.home.QRCodeModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQRCodeJsonHandler extends ModelJsonHandler {
    private String _ticket;

    public String getTicket() {
        return _ticket;
    }

    @Override
    protected boolean process(String json) {
        try {
        	Log.e("net", "MyQRCodeJsonHandler");
        	JSONObject jsonObject = new JSONObject(json);
        	JSONObject valueObject = jsonObject.getJSONObject("Value");
        	String codeString = valueObject.getString("Code");
        	QRCodeModel model = new QRCodeModel();
        	model.setCode(codeString);
        	setModel(model);

        } catch (JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }
        return true;
    }

}
