/*
 * Sends one GET to a fixed GetUser address on the client API and returns the parsed user in a
 * ModelEvent.
 */
package com.solnemex.lehuo.asynctask.user;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.user.TicketUserJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

/**
 * Fetches the user the saved ticket belongs to, as a TicketUserModel.
 */
public class TicketUserAsyncTask extends NetworkAsyncTask {
    @Override
    protected ModelEvent doInBackground(Void... params) {
        ModelEvent event = new ModelEvent(this);
        Log.e("net", "TicketUserAsyncTask");
        event.setMark(super.getMark());

        String UrlString = "http://api.appservice.example/api/client/GetUser";

        TicketUserJsonHandler handler;
        do {
            // Repeated while retryTask accepts the latest handler, with a new handler each
            // attempt; the event takes error, message and model from the last.
            handler = NetRequest.get(UrlString, true, new TicketUserJsonHandler());
        } while (retryTask(handler));
        event.setError(handler.getError());
        event.setMessage(handler.getMessage());
        event.setModel(handler.getModel());

        return event;
    }
}
