/*
 * Takes back a like on a neighborhood comment by posting its id to RemoveCommentLike, and returns
 * the result as a ValueEvent. The POST repeats while retryTask asks, and the final
 * ValueJsonHandler supplies the error, message and value.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.handler.ValueJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//邻里评论取消赞
public class NeighborhoodCommentLikeRemoveAsyncTask extends NetworkAsyncTask {
    /**
     * The comment id from the constructor is sent under this PostId field name.
     */
    private static final String POST_ID = "PostId";

    private int _id;

    public NeighborhoodCommentLikeRemoveAsyncTask(int id) {
        this._id = id;
    }

    @Override
    protected ValueEvent doInBackground(Void... params) {
        ValueEvent event = new ValueEvent(this);
        // Copies this task's mark from the base class onto the event.
        event.setMark(super.getMark());
        String url = "http://api.server.example/api/sns/RemoveCommentLike";
        if (url != null) {
            List<NameValuePair> _pairs = new ArrayList<>();
            _pairs.add(new BasicNameValuePair(POST_ID, String.valueOf(_id)));
            ValueJsonHandler handler = null;
            // A new ValueJsonHandler is used on each retry.
            do {
                handler = NetRequest.post(url, _pairs, true, new ValueJsonHandler());
            } while (retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            // The scalar value parsed by the handler is passed through unchanged.
            event.setValue(handler.getValue());
            _pairs.clear();
        } else {
            event.setError(1);
        }

        return event;
    }

}
