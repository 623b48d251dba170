/*
 * Reads the Ticket string from the response into _ticket for getTicket, inheriting ErrorCode
 * handling from AuthJsonHandler. Text that is not valid JSON sets error code 2 and leaves _ticket
 * unassigned.
 */
package com.solnemex.lehuo.handler.user;

import android.util.Log;

import com.solnemex.lehuo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketJsonHandler extends AuthJsonHandler {
    private static final String TICKET = "Ticket";

    private String _ticket;

    public String getTicket() {
        return _ticket;
    }

    @Override
    protected boolean process(String s) {
        try {
            Log.e("net", "TicketJsonHandler");
            JSONObject rootObject = new JSONObject(s);
            _ticket = getString(rootObject, TICKET);
        } catch (JSONException ex) {
            setMessage(R.string.json_error_format);
            setError(2);
        }
        return true;
    }
}
