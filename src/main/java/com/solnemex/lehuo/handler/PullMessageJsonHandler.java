/*
 * Reads Id, Type, Title and Description from the top level of one flat JSON object into a
 * PullMessageModel and passes it to setModel. A JSONException leaves the model unset, records the
 * format message and error 2, and process returns true regardless.
 */
package com.solnemex.lehuo.handler;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.PullMessageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PullMessageJsonHandler extends ModelJsonHandler {

    private static final String
            ID           = "Id",
            TYPE         = "Type",
            TITLE        = "Title",
            DESCRIPTION  = "Description";

    public PullMessageJsonHandler() {
        super();
    }

    public boolean process(String content) {
        try {
            JSONObject json = new JSONObject(content);

            PullMessageModel model = new PullMessageModel();
            // Id and Type are both read as ints, while Title and Description are read as strings.
            model.setId(getInt(json, ID));
            model.setType(getInt(json, TYPE));
            model.setTitle(getString(json, TITLE));
            model.setDescription(getString(json, DESCRIPTION));

            setModel(model);
        } catch (JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }

        return true;
    }
}
