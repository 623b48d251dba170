/*
 * Adds a comment to a neighborhood post by sending the post id, the comment body and an optional
 * reply target to AddCommentWrite, and returns the parsed comment in a ModelEvent. The POST
 * repeats while retryTask asks, and the final handler's error, message and model fill the event.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodPostCommentJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//邻里添加评论
public class NeighborhoodCommentWriteAddAsyncTask extends NetworkAsyncTask {
    /**
     * Form field names: the comment text is sent as Body and the replied-to user as SponsorId.
     */
    private static final String POST_ID = "PostId";
    private static final String COMMENT = "Body";
    private static final String REPLY_USER_ID = "SponsorId";

    private int _id;
    private String _comment;
    /**
     * Id of the user being replied to; zero or negative means no reply target.
     */
    private int _replyUserId;

    public NeighborhoodCommentWriteAddAsyncTask(int id, String comment, int replyUserId) {
        this._id = id;
        this._comment = comment;
        this._replyUserId = replyUserId;
    }

    @Override
    protected ModelEvent doInBackground(Void... params) {
        ModelEvent event = new ModelEvent(this);
        event.setMark(super.getMark());
        String url = "http://api.server.example/api/sns/AddCommentWrite";
        if (url != null) {
            List<NameValuePair> _pairs = new ArrayList<>();
            _pairs.add(new BasicNameValuePair(POST_ID, String.valueOf(_id)));
            _pairs.add(new BasicNameValuePair(COMMENT, _comment));
            // A positive id is sent as text and anything else as an empty string, so 15 gives
            // SponsorId=15 while 0 or -1 gives SponsorId with no value; the field is sent either
            // way.
            _pairs.add(new BasicNameValuePair(REPLY_USER_ID,
                    _replyUserId > 0 ? String.valueOf(_replyUserId) : ""));
            NeighborhoodPostCommentJsonHandler handler = null;
            do {
                // Each retry uses a new NeighborhoodPostCommentJsonHandler.
                handler = NetRequest.post(url, _pairs, true,
                        new NeighborhoodPostCommentJsonHandler());
            } while (retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            event.setModel(handler.getModel());
            // Emptied only after the results have been copied into the event.
            _pairs.clear();
        } else {
            event.setError(1);
        }

        return event;
    }

}
