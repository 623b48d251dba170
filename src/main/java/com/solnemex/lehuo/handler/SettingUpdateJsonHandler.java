/*
 * Reads Version, Url and Force from the object under Value into a SettingUpdateModel, storing
 * Force as a boolean through set_mustupdate, then passes the model to setModel. A JSONException
 * leaves the model unset and records error 2.
 */
package com.solnemex.lehuo.handler;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.SettingUpdateModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingUpdateJsonHandler extends ModelJsonHandler {

    private static final String ROOT = "Value";

    private static final String VERSION = "Version";
    private static final String URL = "Url";
    private static final String FORCE = "Force";

    @Override
    protected boolean process(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // getJSONObject throws when Value is absent or is not an object, so the three fields
            // are read only from inside it.
            JSONObject value = json.getJSONObject(ROOT);

            SettingUpdateModel model = new SettingUpdateModel();
            model.setVersion(getString(value, VERSION));
            model.setUrl(getString(value, URL));
            model.set_mustupdate(getBoolean(value,FORCE));

            setModel(model);
        } catch (JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }

        return true;
    }
}
