/*
 * Completes a user's profile by building a JSON object from up to seven fields and posting it,
 * then returns the server's error, message and code in a CodeEvent. getContent leaves out null
 * fields, so a caller can pass only the fields it has. doInBackground calls getContent on every
 * retry, rebuilding the same body each time, and the retry loop ends when retryTask rejects the
 * latest handler.
 */
package com.solnemex.lehuo.asynctask.user;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.user.AuthJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserUpdateImproveAsyncTask extends NetworkAsyncTask {
    private static final String COMMUNITY_ID = "CommunityId";
    private static final String ID_CARD = "IdentityNumber";
    private static final String PHONE = "MobilePhone";
    private static final String REAL_NAME = "RealName";
    private static final String NICK_NAME = "NickName";
    private static final String ADDRESS = "Address";
    private static final String DEVICE_ID = "DeviceId";

    private String _communityId;
    private String _idcard;
    private String _phone;
    private String _realname;
    private String _nickName;
    private String _address;
    private String _deviceId;

    /**
     * Each argument may be null to leave its key out of the body. Note that nichName lands in
     * _nickName, the NickName key.
     */
    public UserUpdateImproveAsyncTask(String communityId, String idcard,
                                      String phone, String realname, String nichName, String address,
                                      String deviceId) {

        _communityId = communityId;
        _idcard = idcard;
        _phone = phone;
        _realname = realname;
        _nickName = nichName;
        _address = address;
        _deviceId = deviceId;
    }

    // Builds a JSON object from the non-null fields, in insertion order
    private String getContent() {
        // This holds the comma-separated "key":value entries built so far and stays empty until
        // the first non-null field.
        String content = "";
        // A LinkedHashMap keeps the keys in the order they are put, so the JSON always lists
        // fields in this sequence.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put(COMMUNITY_ID, _communityId);
        map.put(ID_CARD, _idcard);
        map.put(PHONE, _phone);
        map.put(REAL_NAME, _realname);
        map.put(NICK_NAME, _nickName);
        map.put(ADDRESS, _address);
        map.put(DEVICE_ID, _deviceId);

        for (Iterator<Map.Entry<String, String>> iterator = map.entrySet()
                .iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (value != null) {
                // A comma is written only when content already has an entry. For example, with
                // phone "123" and deviceId "d1" and every other field null, the first match writes
                // "MobilePhone":"123" and the second prepends a comma to "DeviceId":"d1".
                content = content.concat(String.format("%1$s\"%2$s\":%3$s",
                        content.length() > 0 ? "," : "", key, JSONObject.quote(value)));
            }
        }

        // The entries are wrapped in braces, giving {"MobilePhone":"123","DeviceId":"d1"} for the
        // example above, or {} when every field is null.
        return String.format("{%1$s}", content);
    }

    @Override
    protected CodeEvent doInBackground(Void... params) {
        Log.e("net", "UserUpdateImproveAsyncTask");
        CodeEvent event = new CodeEvent(this);
        event.setMark(super.getMark());
        String UrlString = "http://api.appservice.example/api/client/SetUser";

        if (UrlString != null) {
            AuthJsonHandler handler;
            do {
                // getContent is evaluated on every pass, so each retry posts a freshly built copy
                // of the same body as application/json.
                handler = NetRequest.post(UrlString, getContent(),
                        "application/json", true, new AuthJsonHandler());
            } while (retryTask(handler));

            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            event.setCode(handler.getCode());

        } else {
            event.setError(1);
        }

        return event;
    }

}
