/*
 * Updates the user's profile by posting nickname, sex, signature, avatar URL and avatar type as
 * form pairs. The server's error, message and value are returned in a ValueEvent. The constructor
 * only stores the values. doInBackground builds the pairs in a fixed order and repeats the post
 * while retryTask accepts the handler.
 */
package com.solnemex.lehuo.asynctask.user;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.handler.ValueJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserUpdateAsyncTask extends NetworkAsyncTask {
    private static final String TYPE = "HeadImgType";
    private static final String AVATAR = "HeadImgUrl";
    private static final String NAME = "NickName";
    private static final String SEX = "Sex";
    private static final String SIGNATURE = "Signature";
    private String _signature;
    /**
     * This is sent through String.valueOf, so the server receives the text true or false, not a
     * number.
     */
    private boolean _sex;
    private String _name;
    private String _avatar;
    /**
     * This is sent as its decimal string, so a type of 2 is posted as HeadImgType=2.
     */
    private int _type;

    public UserUpdateAsyncTask(String name, boolean sex, String signature,
                               String avatar, int type) {
        _signature = signature;
        _sex = sex;
        _name = name;
        _avatar = avatar;
        _type = type;
    }

    /**
     * The method is declared to return JsonEvent, but the object built is a ValueEvent; callers
     * see only the JsonEvent type unless they cast.
     */
    @Override
    protected JsonEvent doInBackground(Void... parameters) {
        ValueEvent event = new ValueEvent(this);
        event.setMark(super.getMark());
        Log.e("net", "UserUpdateAsyncTask");
        String UrlString = "http://api.appservice.example/api/sns/UpdateUser";

        if (UrlString != null) {
            // Pairs are added in the order NickName, Sex, Signature, HeadImgUrl, HeadImgType. The
            // string fields go in as given, with no null check.
            List<NameValuePair> PostValuePairs = new ArrayList<NameValuePair>();
            PostValuePairs.add(new BasicNameValuePair(NAME, _name));
            PostValuePairs.add(new BasicNameValuePair(SEX, String.valueOf(_sex)));
            PostValuePairs.add(new BasicNameValuePair(SIGNATURE, _signature));
            PostValuePairs.add(new BasicNameValuePair(AVATAR, _avatar));
            PostValuePairs.add(new BasicNameValuePair(TYPE, String.valueOf(_type)));

            ValueJsonHandler handler;
            do {
                handler = NetRequest.post(UrlString, PostValuePairs, true, new ValueJsonHandler());
            } while (retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            // The value is taken from the last handler parsed; no field of this task is updated
            // from it.
            event.setValue(handler.getValue());

        } else {
            event.setError(1);
        }

        return event;
    }
}
