/*
 * Submits a rating for one feedback record, made of three integer scores and a free-text remark,
 * sent with the current user's id card. The body is posted as JSON and posted again while
 * retryTask asks for another attempt. The final reply's error, message and code are copied into a
 * CodeEvent.
 */
package com.solnemex.lehuo.asynctask.propertyservice;

import android.util.Log;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.utils.FormatUtils;

public class PropertyRateAsyncTask extends NetworkAsyncTask {

    private static final String REPORT_ID = "problemId";
    private static final String ID_CARD = "idCard";
    private static final String RATE_SPEED = "item1";
    private static final String RATE_ATTITUDE = "item2";
    private static final String RATE_RESULT = "item3";
    private static final String CONTENT = "py";

    private long _id;
    /**
     * The scores are sent as given, as JSON numbers, and no range is checked here.
     */
    private int _speed, _attitude, _result;
    private String _content;

    public PropertyRateAsyncTask(long id, int speed, int attitude, int result,
            String content) {
        _id = id;
        _speed = speed;
        _attitude = attitude;
        _result = result;
        _content = content;
    }

    @Override
    protected CodeEvent doInBackground(Void... arg0) {
        CodeEvent event = new CodeEvent(this);
        event.setMark(super.getMark());
        
        Log.e("net","PropertyRateAsyncTask");

        String url = "http://api.service.example/api/mobi/SetPMRate";
        CommunityJsonHandler handler = null;

        if (url == null) {
            event.setError(1);
            return event;
        }

        do {
            // Only the remark goes through FormatUtils.escapeJson. With id 7 and scores 5, 4 and
            // 3, the body holds "problemId":7, "item1":5, "item2":4, "item3":3, each unquoted,
            // while idCard and py are quoted strings.
            String postParam = String.format(
                    "{\"%1$s\":\"%2$s\", \"%3$s\":%4$d, \"%5$s\":%6$d, \"%7$s\":%8$d, \"%9$s\":%10$d, \"%11$s\":\"%12$s\"}",
                    ID_CARD, AppUser.getCurrent().getIdCard(), REPORT_ID, _id,
                    RATE_SPEED, _speed, RATE_ATTITUDE, _attitude, RATE_RESULT,
                    _result, CONTENT, FormatUtils.escapeJson(_content));
            String contentType = "application/json";
            handler = NetRequest.post(url, postParam, contentType, false,
                    new CommunityJsonHandler());
        } while (retryTask(handler));

        // These values come from the handler of the final attempt.
        event.setError(handler.getError());
        event.setMessage(handler.getMessage());
        event.setCode(handler.getCode());

        return event;
    }
}
