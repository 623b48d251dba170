/*
 * Posts a cancel request for one feedback record, named by the id given at construction, along
 * with the current user's object id. The server's reply becomes a CodeEvent.
 */
package com.solnemex.lehuo.asynctask.propertyservice;

import android.util.Log;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class PropertyCancleAsyncTask extends NetworkAsyncTask {

    private static final String ID = "problemId";
    private static final String OBJECT_ID = "objectId";

    private long _id;

    public PropertyCancleAsyncTask(long id) {
        _id = id;
    }

    @Override
    protected CodeEvent doInBackground(Void... arg0) {
        CodeEvent event = new CodeEvent(this);
        // The mark is copied before any early return, so the error path and the normal path both
        // carry it.
        event.setMark(super.getMark());
        
        Log.e("net","PropertyCancleAsyncTask");

        String url = "http://api.service.example/api/mobi/CancelPMFeedback";
        CommunityJsonHandler handler = null;

        if (url == null) {
            event.setError(1);
            return event;
        }

        do {
            // The body is rebuilt on each retry. With objectId "abc" and id 42 it reads
            // {"objectId":"abc", "problemId":42}, and the id stays unquoted as a JSON number.
            String postParam = String.format(
                    "{\"%1$s\":\"%2$s\", \"%3$s\":%4$d}", OBJECT_ID, AppUser
                            .getCurrent().getObjectId(), ID, _id);
            String contentType = "application/json";
            handler = NetRequest.post(url, postParam, contentType, true,
                    new CommunityJsonHandler());
        } while (retryTask(handler));

        // These values come from the handler of the last attempt, the one that ended the retry
        // loop.
        event.setError(handler.getError());
        event.setMessage(handler.getMessage());
        event.setCode(handler.getCode());

        return event;
    }
}
