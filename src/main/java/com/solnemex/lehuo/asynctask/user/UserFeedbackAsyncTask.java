/*
 * Posts the user's feedback text as a single Content form pair to the AddFeedback endpoint under
 * App.dataservice_url. It returns the server's error, message and value in a ValueEvent, repeating
 * the post while retryTask accepts the handler.
 */
package com.solnemex.lehuo.asynctask.user;

import android.util.Log;

import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.handler.ValueJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserFeedbackAsyncTask extends NetworkAsyncTask {
    /**
     * The key is capitalised as the server expects it, unlike the camel-case keys used by the cart
     * tasks.
     */
    private static final String CONTENT = "Content";
    private String _content;


    public UserFeedbackAsyncTask(String content) {
        _content = content;
    }


    @Override
    protected ValueEvent doInBackground(Void... params) {

        ValueEvent event = new ValueEvent(this);
        // The full feedback text is written to the log along with the key name.
        Log.e("net", "UserFeedbackAsyncTask"+":"+CONTENT+":"+_content);
        event.setMark(super.getMark());

        // No separator is inserted, so App.dataservice_url must already end where the endpoint
        // name begins.
        String UrlString = App.dataservice_url + "AddFeedback";


        if (UrlString != null) {
            List<NameValuePair> PostValuePairs = new ArrayList<NameValuePair>();
            PostValuePairs.add(new BasicNameValuePair(CONTENT, _content));
            ValueJsonHandler handler;
            do {
                handler = NetRequest.post(UrlString,
                        PostValuePairs,
                        true, new ValueJsonHandler());
            } while (retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            event.setValue(handler.getValue());
        } else {
            event.setError(1);

        }
        return event;
    }
}
