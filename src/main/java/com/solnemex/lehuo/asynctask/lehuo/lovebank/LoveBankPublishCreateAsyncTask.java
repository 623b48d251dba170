/*
 * Publishes a new love bank job for the current user. The constructor only stores the job details.
 * doInBackground formats them together with the user's ID card into one JSON object and posts it
 * to the publish-send URL from NetUrl, repeating while retryTask allows. The returned JsonEvent
 * carries the task's mark plus the handler's error and message; a null URL gives error 1.
 */
package com.solnemex.lehuo.asynctask.lehuo.lovebank;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;
import com.solnemex.lehuo.utils.FormatUtils;

public class LoveBankPublishCreateAsyncTask extends NetworkAsyncTask {

    private static final String ID_CARD = "IDCard";
    private static final String PHONE = "Mobile";
    private static final String NAME = "RealName";
    private static final String COMMUNITY_ID = "CommunityId";
    private static final String CONTENT = "Content";
    private static final String PEOPLE = "People";
    private static final String START_TIME = "StartTime";
    private static final String END_TIME = "EndTime";


    /**
     * Fields keep the caller's values unchanged; they are only formatted into the request body in
     * doInBackground.
     */
    private String _content;
    private String _communityId;
    private String _startTime;
    private String _endTime;
    private int _people;
    private String _name;
    private String _phone;


    /**
     * startTime and endTime are strings that are inserted as given, with no parsing or checking,
     * so callers must pass text that is already formatted.
     */
    public LoveBankPublishCreateAsyncTask(String content, String communityId,
                                          String startTime, String endTime, int people,
                                          String name, String phone) {

        _content = content;
        _communityId = communityId;
        _startTime = startTime;
        _endTime = endTime;
        _people = people;
        _name = name;
        _phone = phone;
    }


    @Override
    protected JsonEvent doInBackground(Void... params) {
        JsonEvent event = new JsonEvent(this);
        event.setMark(super.getMark());


        String url = NetUrl.getLoveBankPublishSend();
        if (url != null) {
            CommunityJsonHandler json;
            do {
                // Phone, name and content pass through FormatUtils.escapeJson before going into
                // quoted slots. IDCard, CommunityId, StartTime and EndTime are quoted but not
                // escaped, and People is written unquoted by %12$d. The positional indexes %1$s to
                // %16$s pair each key with the value that follows it, so adding a field means
                // adding both a key and a value slot in order.
                json = NetRequest.post(url,
                        String.format(
                                "{\"%1$s\":\"%2$s\",\"%3$s\":\"%4$s\",\"%5$s\":\"%6$s\",\"%7$s\":\"%8$s\",\"%9$s\":\"%10$s\",\"%11$s\":%12$d,\"%13$s\":\"%14$s\",\"%15$s\":\"%16$s\"}",
                                ID_CARD, AppUser.getCurrent().getIdCard(), PHONE, FormatUtils.escapeJson(_phone),
                                NAME, FormatUtils.escapeJson(_name), COMMUNITY_ID, _communityId, CONTENT, FormatUtils.escapeJson(_content),
                                PEOPLE, _people, START_TIME, _startTime, END_TIME, _endTime),
                        "application/json", false,
                        new CommunityJsonHandler());
            } while (retryTask(json));
            // Publishing returns no model, only the outcome fields.
            event.setError(json.getError());
            event.setMessage(json.getMessage());
        } else {
            event.setError(1);
        }
        return event;
    }
}
