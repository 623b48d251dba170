/*
 * Fetches one page of the user's neighbourhood-help requests by posting a JSON body with type,
 * key, page size and page number, repeating while retryTask asks, and packs the handler's error,
 * message, list and total into a ModelListEvent. The constructor turns an item offset into the
 * page number.
 */
package com.solnemex.lehuo.asynctask.me;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.lehuo.neighbourhoodhelp.NeighbourhoodHelpHandler;
import com.solnemex.lehuo.net.NetRequest;

import org.json.JSONObject;

public class MyNeighbourhoodHelpAsyncTask extends NetworkAsyncTask {
    /**
     * Public so callers can step their offset by the same amount the request asks for per page.
     */
    public static final int PAGE_SIZE = 15;

    private static final String PAGE = "page";
    private static final String ITEMS = "items";
    private static final String TYPE = "type";
    private static final String KEY = "key";
    private int _page;
    private int _items = PAGE_SIZE;
    private int _type;
    private String _key;

    public MyNeighbourhoodHelpAsyncTask(int skip, int type, String key) {
        // Integer division maps an item offset to a one-based page: skip 0 gives page 1, skip 15
        // gives page 2, and skip 20 also gives page 2 because 20/15 truncates to 1.
        _page = skip / PAGE_SIZE + 1;
        _type = type;
        _key = key;
    }

    @Override
    protected ModelListEvent doInBackground(Void... params) {
        ModelListEvent event = new ModelListEvent(this);
        event.setMark(super.getMark());
        // url
        String url = "http://api.service.example/api/mobi/GetMyEmployRequests";
        Log.e("net", "MyNeighbourhoodHelpAsyncTask");
        if (url != null) {
            NeighbourhoodHelpHandler handler;
            // The body is rebuilt on each pass; a null key goes out as the quoted text "null",
            // since String.valueOf turns null into that word.
            do {
                // paras
                String paras = String.format(
                        "{\"%1$s\":%2$d, \"%3$s\":%4$s, \"%5$s\":%6$d, \"%7$s\":%8$d}",
                        TYPE, _type, KEY, JSONObject.quote(String.valueOf(_key)), ITEMS, _items, PAGE, _page);

                handler = NetRequest.post(url,
                        paras, "application/json", true,
                        new NeighbourhoodHelpHandler());
            } while (this.retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            event.setModelList(handler.getModelList());
            // the total is only reported for the first page
            event.setTotal((_page == 1) ? handler.getTotal() : -1);
        } else {
            event.setError(1);
        }
        return event;
    }


}
