/*
 * Adds a neighborhood favorite by posting an id, a user id, a URL and a title to AddFavorite, and
 * returns a ModelEvent. The POST repeats while retryTask asks, and the final ValueJsonHandler's
 * error and message fill the event.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.ValueJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//邻里收藏
public class NeighborhoodFavoriteAddAsyncTask extends NetworkAsyncTask {
    /**
     * Form field names for the four posted values, in the order they are added.
     */
    private static final String ID = "Id";
    private static final String USER_ID = "UserId";
    private static final String URL = "Url";
    private static final String TITLE = "Title";
    /**
     * Values stored by the constructor and sent unchanged, with the two ints converted to text and
     * the two strings passed as given.
     */
    private int _id;
    private int _userId;
    private String _url;
    private String _title;

    public NeighborhoodFavoriteAddAsyncTask(int id, int userId, String url, String title) {
        this._id = id;
        this._userId = userId;
        this._url = url;
        this._title = title;
    }

    @Override
    protected ModelEvent doInBackground(Void... params) {
        ModelEvent event = new ModelEvent(this);
        // Copies this task's mark from the base class onto the event.
        event.setMark(super.getMark());
        Log.e("net", "NeighborhoodFavoriteAddAsyncTask");
        // This request URL is separate from the favorite's own _url, which is sent as the Url form
        // field.
        String url = "http://api.server.example/api/sns/AddFavorite";
        if (url != null) {
            List<NameValuePair> _pairs = new ArrayList<>();
            _pairs.add(new BasicNameValuePair(ID, String.valueOf(_id)));
            _pairs.add(new BasicNameValuePair(USER_ID, String.valueOf(_userId)));
            _pairs.add(new BasicNameValuePair(URL, _url));
            _pairs.add(new BasicNameValuePair(TITLE, _title));
            ValueJsonHandler handler = null;
            do {
                // A new ValueJsonHandler is used on each retry.
                handler = NetRequest.post(url, _pairs, true, new ValueJsonHandler());
            } while (retryTask(handler));
            event.setError(handler.getError());
            // Only the error and message are copied, so the event's model is never set here.
            event.setMessage(handler.getMessage());
            // Emptied only after the results have been copied into the event.
            _pairs.clear();
        } else {
            event.setError(1);
        }

        return event;
    }
}
