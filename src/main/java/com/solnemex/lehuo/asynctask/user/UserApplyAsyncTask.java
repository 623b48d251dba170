/*
 * Asks the server to send a validation code for a phone number. The number is posted as a
 * one-field JSON body, and the task returns the error, message and the code parsed by
 * AuthJsonHandler in a CodeEvent.
 */
package com.solnemex.lehuo.asynctask.user;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.user.AuthJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import org.json.JSONObject;

public class UserApplyAsyncTask extends NetworkAsyncTask {
    private static final String TELEPHONE = "mobilePhone";
    private String _telephone;

    public UserApplyAsyncTask(String telephone) {
        _telephone = telephone;
    }

    @Override
    protected CodeEvent doInBackground(Void... params) {
        CodeEvent event = new CodeEvent(this);
        event.setMark(super.getMark());
        String UrlString = "http://api.appservice.example/api/client/SendValidationCode";
        Log.e("net", "UserApplyAsyncTask");

        if (UrlString != null) {
            AuthJsonHandler handler;
            do {
                // The key is written between literal quotes and JSONObject.quote supplies the
                // quoted, escaped value, so telephone 123 gives the body {"mobilePhone":"123"}.
                // The body is sent as application/json.
                handler = NetRequest.post(UrlString,
                        String.format("{\"%1$s\":%2$s}", TELEPHONE, JSONObject.quote(_telephone)),
                        "application/json", true, new AuthJsonHandler());
            } while (retryTask(handler));

            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            // The code comes from the last handler parsed after the retry loop ends.
            event.setCode(handler.getCode());
        } else {

            event.setError(1);

        }
        return event;
    }
}
