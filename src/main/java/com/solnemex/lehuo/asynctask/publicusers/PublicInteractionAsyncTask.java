/*
 * Fetches the public-user list of a given type, optionally filtered by a search key. It returns
 * the list in a ModelListEvent whose total is the number of entries received. The dataPool flag is
 * only passed through to the handler.
 */
package com.solnemex.lehuo.asynctask.publicusers;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.publicusers.PublicInteractionhandler;
import com.solnemex.lehuo.net.NetRequest;

public class PublicInteractionAsyncTask extends NetworkAsyncTask {


    private int publicType;
    private boolean dataPool=false;

    /**
     * The key defaults to empty, which the two-argument constructor keeps, and an empty key leaves
     * the key parameter off the URL.
     */
    private String key = "";

    public  PublicInteractionAsyncTask(int publicType,boolean dataPool) {
        this.publicType = publicType;
        this.dataPool = dataPool;
    }

    public  PublicInteractionAsyncTask(int publicType,boolean dataPool,String key) {
        this.publicType = publicType;
        this.dataPool = dataPool;
        this.key = key;
    }



    @Override
    protected EventInterface doInBackground(Void... arg0) {

        ModelListEvent event=new ModelListEvent(this);
        event.setMark(super.getMark());
        
        Log.e("net","PropertyInteractionAsyncTask");

        String url;

        if(key.equals("")){
            url = "http://api.service.example/api/sns/GetPublicUsersList?type="+publicType;
        }else{
            // Uri.encode percent-escapes the key, so a space or & in a search term cannot split
            // the query string.
            url = "http://api.service.example/api/sns/GetPublicUsersList?type="+publicType+"&key="+android.net.Uri.encode(key);
        }

        if (url == null) {
            event.setError(1);
            return event;
        }

        PublicInteractionhandler jsonHandler = null;
        do {
            jsonHandler = NetRequest.get(url, true, new PublicInteractionhandler(dataPool));
        }while (retryTask(jsonHandler));

        try {


            event.setError(jsonHandler.getError());
            event.setMessage(jsonHandler.getMessage());
            event.setModelList(jsonHandler.getModelList());
            // The total is the size of the received list. If getModelList returns null, size()
            // throws, the catch prints the trace, and the event is still returned with its error
            // and message already set.
            event.setTotal(jsonHandler.getModelList().size());

            return event;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

}
