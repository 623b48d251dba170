/*
 * Fetches one batch of community knowledge entries of a given type and returns them in a
 * ModelListEvent. doInBackground builds a GET query from the stored offset and type and repeats
 * the request for as long as retryTask asks for another try. It then copies the handler's error,
 * message, model list and total onto an event that carries this task's mark.
 */
package com.solnemex.lehuo.asynctask.lehuo.knowall;

import android.util.Log;

import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.lehuo.knowall.KnowAllJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class KnowAllAsyncTask extends NetworkAsyncTask {


    private static final String TYPE = "type";

    private int _type;
    private int _skip;


    /**
     * skip is an item offset placed directly into the query, not a page number.
     */
    public KnowAllAsyncTask(int skip, int type) {
        _type = type;
        _skip = skip;
    }

    @Override
    protected ModelListEvent doInBackground(Void... params) {
        Log.e("net", "KnowAllAsyncTask");
        ModelListEvent event = new ModelListEvent(this);
        event.setMark(super.getMark());

        // Asks for 20 items from the offset; for example skip 40 and type 3 give
        // "skip=40&type=3&items=20".
        String url = App.dataservice_url + "GetCommunityKnowledges?" + "skip=" + _skip + "&type=" + _type + "&items=" + 20;


        if (url != null) {
            KnowAllJsonHandler json;
            do {
                json = NetRequest.get(url, true,
                        new KnowAllJsonHandler());
            } while (retryTask(json));
            // Only the result of the final attempt reaches the event.
            event.setError(json.getError());
            event.setMessage(json.getMessage());
            event.setModelList(json.getModelList());
            event.setTotal(json.getTotal());
        } else {
            event.setError(1);
        }

        return event;
    }
}
