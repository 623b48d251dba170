/*
 * Checks a phone number and validation code by posting both as a JSON body, and returns the ticket
 * read from the response as the ValueEvent's value. The constructor's boolean is passed straight
 * to NetRequest.post in the position where other tasks pass true.
 */
package com.solnemex.lehuo.asynctask.user;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.handler.user.TicketJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import org.json.JSONObject;

public class UserAuthenticationPhoneAsyncTask extends NetworkAsyncTask {
    private static final String TELEPHONE = "mobilePhone";
    private static final String CODE = "validationCode";
    private String _telephone;
    private String _code;
    /**
     * This flag is handed to NetRequest.post unchanged; this class gives it no other use.
     */
    private boolean _ticket;

    public UserAuthenticationPhoneAsyncTask(String telephone, String code, boolean ticket) {
        _telephone = telephone;
        _code = code;
        _ticket = ticket;
    }
    @Override
    protected ValueEvent doInBackground(Void... params) {
        ValueEvent event = new ValueEvent(this);
        Log.e("net", "UserAuthenticationPhoneAsyncTask");
        event.setMark(super.getMark());

        String UrlString = "http://api.appservice.example/api/client/CheckValidationCode";

        if (UrlString != null) {
            TicketJsonHandler handler;
            do {
                // For phone 123 and code 9876 the body is
                // {"mobilePhone":"123","validationCode":"9876"}. JSONObject.quote escapes quotes
                // or backslashes in either value.
                handler = NetRequest.post(UrlString,
                        String.format("{\"%1$s\":%2$s,\"%3$s\":%4$s}", TELEPHONE, JSONObject.quote(_telephone),
                                CODE, JSONObject.quote(_code)),
                        "application/json", _ticket, new TicketJsonHandler());
            } while (retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            // The ticket is stored as the event's value, so the receiver reads it with the value
            // getter rather than a ticket field.
            event.setValue(handler.getTicket());

        } else {
            event.setError(1);
        }

        return event;
    }
}
