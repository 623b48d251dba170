/*
 * Loads the list of avatars with a GET request and returns the list, total, error and message in a
 * ModelListEvent tagged with the task's mark.
 */
package com.solnemex.lehuo.asynctask.user;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.user.UserAvatarsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class UserAvatarsAsyncTask extends NetworkAsyncTask {
    @Override
    protected ModelListEvent doInBackground(Void... params) {
        ModelListEvent event = new ModelListEvent(this);
        Log.e("net", "UserAvatarsAsyncTask");
        event.setMark(super.getMark());

        String UrlString = "http://api.appservice.example/api/sns/GetAvatars";

        if (UrlString != null) {
            UserAvatarsJsonHandler handler;
            // A new UserAvatarsJsonHandler is made for each attempt, and only the one that ends
            // the loop is read below.
            do {
                handler = NetRequest.get(UrlString, true, new UserAvatarsJsonHandler());
            } while (retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            event.setModelList(handler.getModelList());
            event.setTotal(handler.getTotal());

        } else {
            event.setError(1);
        }

        return event;
    }
}
