/*
 * Loads one page of comments received by the current account from GetReceiveComments with a GET
 * request, starting at the skip offset, and returns them as a ModelListEvent. The request repeats
 * while retryTask asks, and the final handler supplies the error, message, list and total.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodCommentsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class NeighborhoodCommentsReceiveAsyncTask extends NetworkAsyncTask {
    /**
     * Paging offset, appended to the URL as is.
     */
    private int _skip;

    public NeighborhoodCommentsReceiveAsyncTask(int skip) {
        this._skip = skip;
    }

    @Override
    protected ModelListEvent doInBackground(Void... params) {
        ModelListEvent event = new ModelListEvent(this);
        Log.e("net", "NeighborhoodCommentsReceiveAsyncTask");
        // Copies this task's mark from the base class onto the event.
        event.setMark(super.getMark());
        // skip 0 requests the first page, and skip 10 adds ?skip=10; no other parameters are sent.
        String url = "http://api.server.example/api/sns/GetReceiveComments?skip=" + _skip;
        if (url != null) {
            NeighborhoodCommentsJsonHandler handler = null;
            do {
                // A new NeighborhoodCommentsJsonHandler is used on each retry.
                handler = NetRequest.get(url, true,
                        new NeighborhoodCommentsJsonHandler());
            } while (retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            event.setModelList(handler.getModelList());
            // The total is copied separately from the returned list.
            event.setTotal(handler.getTotal());
        } else {
            event.setError(1);
        }

        return event;
    }

}
