/*
 * Deletes a neighborhood comment by posting its id to RemoveCommentWrite, and returns a plain
 * JsonEvent. The POST repeats while retryTask asks, and only the final handler's error and message
 * reach the event.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.handler.ValueJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//邻里删除评论
public class NeighborhoodCommentWriteRemoveAsyncTask extends NetworkAsyncTask {
    /**
     * The comment id is sent under this Id field name.
     */
    private static final String ID = "Id";

    private int _id;

    public NeighborhoodCommentWriteRemoveAsyncTask(int id) {
        this._id = id;
    }

    @Override
    protected JsonEvent doInBackground(Void... params) {
        // A plain JsonEvent is enough here, because the caller only receives the error code and
        // message.
        JsonEvent event = new JsonEvent(this);
        // Copies this task's mark from the base class onto the event.
        event.setMark(super.getMark());
        String url = "http://api.server.example/api/sns/RemoveCommentWrite";
        if (url != null) {
            List<NameValuePair> _pairs = new ArrayList<>();
            _pairs.add(new BasicNameValuePair(ID, String.valueOf(_id)));
            ValueJsonHandler handler = null;
            do {
                handler = NetRequest.post(url, _pairs, true, new ValueJsonHandler());
            } while (retryTask(handler));
            // The handler's value is not read, so only the outcome is reported.
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            _pairs.clear();
        } else {
            event.setError(1);
        }

        return event;
    }

}
