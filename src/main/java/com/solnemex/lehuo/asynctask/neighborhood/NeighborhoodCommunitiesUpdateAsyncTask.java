/*
 * Saves the set of neighborhood communities by posting one combined id string to the URL supplied
 * by NetUrl, and returns a plain JsonEvent. The constructor joins the community array with
 * FormatUtils, and doInBackground sends it as a single form field. If there is no URL, no request
 * is sent and the event carries error 1; otherwise the POST repeats while retryTask asks.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.handler.ValueJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;
import com.solnemex.lehuo.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//邻里更新小区
public class NeighborhoodCommunitiesUpdateAsyncTask extends NetworkAsyncTask {
    /**
     * The combined community string is posted under this SerialId field name.
     */
    private static final String IDS = "SerialId";

    private String _ids;

    public NeighborhoodCommunitiesUpdateAsyncTask(String[] communities) {
        // Joined once, at construction, so later changes to the array do not affect what is sent.
        this._ids = FormatUtils.convertIdsFromArray(communities);
    }

    @Override
    protected JsonEvent doInBackground(Void... params) {
        JsonEvent event = new JsonEvent(this);
        event.setMark(super.getMark());
        // Comes from NetUrl and can be null, which selects the error branch.
        String url = NetUrl.getNeighborhoodCommunitiesUpdate();
        if (url != null) {
            List<NameValuePair> _pairs = new ArrayList<>();
            _pairs.add(new BasicNameValuePair(IDS, _ids));
            ValueJsonHandler handler = null;
            do {
                // A new ValueJsonHandler is used on each retry.
                handler = NetRequest.post(url, _pairs, true, new ValueJsonHandler());
            } while (retryTask(handler));
            event.setError(handler.getError());
            // Only the error and message are passed on; the handler's value is not read.
            event.setMessage(handler.getMessage());
        } else {
            // Error 1 marks that no request was made because no URL was available.
            event.setError(1);
        }

        return event;
    }

}
