/*
 * Loads, with a GET request, the follow list for the user id given to the constructor from
 * GetAttentionFriend, and returns it as a ModelListEvent. The request repeats while retryTask
 * asks, and the final handler supplies the error, message, list and total.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodAttentionsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class NeighborhoodAttentionsFriendAsyncTask extends NetworkAsyncTask {
    private int id;
    /**
     * Passed unchanged to NeighborhoodAttentionsJsonHandler; this task does not read it itself.
     */
    private boolean dataPool;

    public NeighborhoodAttentionsFriendAsyncTask(int id, boolean datapool) {// 获取某人的关注（好友圈）
        this.id = id;
        dataPool = datapool;
    }

    @Override
    protected ModelListEvent doInBackground(Void... params) {
        ModelListEvent event = new ModelListEvent(this);
        // Copies this task's mark from the base class onto the event.
        event.setMark(super.getMark());
        Log.e("net", "NeighborhoodAttentionsFriendAsyncTask");
        // The id travels only in the query string, so no form fields are built.
        String url = "http://api.server.example/api/sns/GetAttentionFriend?id=" + id;
        if (url != null) {
            NeighborhoodAttentionsJsonHandler handler = null;
            // Each retry builds a new handler with the same dataPool flag.
            do {
                handler = NetRequest.get(url, true,
                        new NeighborhoodAttentionsJsonHandler(dataPool));
            } while (retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            event.setModelList(handler.getModelList());
            // The total is copied from the handler separately from the list itself.
            event.setTotal(handler.getTotal());
        } else {
            event.setError(1);
        }
        return event;
    }
}
