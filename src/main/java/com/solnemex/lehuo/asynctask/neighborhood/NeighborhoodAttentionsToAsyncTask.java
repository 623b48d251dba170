/*
 * Loads one page of the follow list from GetAttentionUser with a GET request, using the skip
 * offset given to the constructor, and returns it as a ModelListEvent. The request repeats while
 * retryTask asks, and the final handler supplies the error, message, list and total.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodAttentionsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

//邻里的关注列表
public class NeighborhoodAttentionsToAsyncTask extends NetworkAsyncTask {
    private int skip;
    /**
     * Passed unchanged to NeighborhoodAttentionsJsonHandler; this task does not read it.
     */
    private boolean _dataPool;

    public NeighborhoodAttentionsToAsyncTask(int skip, boolean datapool) {// 获取某人的关注
        this.skip = skip;
        _dataPool = datapool;
    }

    @Override
    protected ModelListEvent doInBackground(Void... params) {
        ModelListEvent event = new ModelListEvent(this);
        // Copies this task's mark from the base class onto the event.
        event.setMark(super.getMark());
        Log.e("net", "NeighborhoodAttentionsToAsyncTask");
        // skip is appended as is, so skip 20 requests GetAttentionUser?skip=20; no user id is
        // sent.
        String url = "http://api.server.example/api/sns/GetAttentionUser?skip=" + skip;
        if (url != null) {
            NeighborhoodAttentionsJsonHandler handler = null;
            // Each retry builds a new handler with the same _dataPool flag.
            do {
                handler = NetRequest.get(url, true,
                        new NeighborhoodAttentionsJsonHandler(_dataPool));
            } while (retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            event.setModelList(handler.getModelList());
            // The total comes from the handler separately from the returned list.
            event.setTotal(handler.getTotal());
        } else {
            event.setError(1);

        }
        return event;
    }
}
