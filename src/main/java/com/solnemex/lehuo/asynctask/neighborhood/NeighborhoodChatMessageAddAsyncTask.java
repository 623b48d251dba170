/*
 * Posts a neighborhood chat message, made of a recipient user id and its content, to the URL
 * supplied by NetUrl, and returns the server's answer as a ModelEvent. If NetUrl gives no URL, no
 * request is made and the event carries error 1. Otherwise the POST repeats while retryTask asks,
 * and the final handler's error, message and model are copied into the event.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodChatMessageJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//邻里添加聊天内容
public class NeighborhoodChatMessageAddAsyncTask extends NetworkAsyncTask {
    /**
     * Form field names for the two posted values.
     */
    private static final String USER_ID = "UserId";
    private static final String CONTENT = "Content";

    private int _userId;
    private String _content;

    /**
     * Both values are stored as given and posted unchanged in doInBackground.
     */
    public NeighborhoodChatMessageAddAsyncTask(int userId, String content) {
        this._userId = userId;
        this._content = content;
    }

    @Override
    protected ModelEvent doInBackground(Void... params) {
        ModelEvent event = new ModelEvent(this);
        event.setMark(super.getMark());
        // The URL comes from NetUrl, so unlike the hard-coded URLs elsewhere it can be null, which
        // selects the error branch below.
        String url = NetUrl.getNeighborhoodChatMessageAdd();
        if (url != null) {
            List<NameValuePair> _pairs = new ArrayList<>();
            _pairs.add(new BasicNameValuePair(USER_ID, String.valueOf(_userId)));
            _pairs.add(new BasicNameValuePair(CONTENT, _content));
            NeighborhoodChatMessageJsonHandler handler = null;
            // Each pass uses a new NeighborhoodChatMessageJsonHandler, with the same pairs resent.
            do {
                handler = NetRequest.post(url, _pairs, true,
                        new NeighborhoodChatMessageJsonHandler());
            } while (retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            event.setModel(handler.getModel());
            // Emptied only after the handler's results have been copied into the event.
            _pairs.clear();
        } else {
            // Error 1 marks the case where no request was sent because no URL was available.
            event.setError(1);
        }

        return event;
    }
}
