/*
 * Files a new feedback report to the endpoint under App.dataservice_url. Question, phone, name and
 * address are each JSON-escaped, and a list of image strings is added. getImageJson turns that
 * list into a JSON array literal that is placed into the body unquoted. The reply's error, message
 * and code become a CodeEvent.
 */
package com.solnemex.lehuo.asynctask.propertyservice;

import android.util.Log;

import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.utils.FormatUtils;

import java.util.List;

public class PropertyReportAsyncTask extends NetworkAsyncTask {

    private static final String QUESTION = "content";
    private static final String PHONE = "phone";
    private static final String NAME = "realname";
    private static final String ADDRESS = "address";
    private static final String IMAGES = "images";
    private static final String DISTRICT = "district";

    private String _question, _phone, _name, _address;
    /**
     * This list may be null, and getImageJson then treats it as empty.
     */
    private List<String> _images;

    public PropertyReportAsyncTask(String question, String phone, String name,
            String address, List<String> images) {
        _question = question;
        _phone = phone;
        _name = name;
        _address = address;
        _images = images;
    }

    /**
     * Wraps each entry in double quotes, joins the entries with ", ", and encloses the result in
     * "[ " and " ]". For ["a.jpg","b.jpg"] the result is [ "a.jpg", "b.jpg" ], and for null or an
     * empty list it is "[  ]", which is still an empty array.
     */
    private String getImageJson() {
        String imageElement = "", result = "";
        int size = _images == null ? 0 : _images.size();
        for (int i = 0; i < size; i++) {
            imageElement = imageElement.concat(String.format(
                    "\"%1$s\"", _images.get(i)));
            // Skipping the separator after the last element keeps a trailing comma out of the
            // array.
            if (i < size - 1)
                imageElement = imageElement.concat(", ");
        }
        result = String.format("[ %1$s ]", imageElement);

        return result;
    }

    @Override
    protected CodeEvent doInBackground(Void... arg0) {
        CodeEvent event = new CodeEvent(this);
        event.setMark(super.getMark());
        
        Log.e("net","PropertyReportAsyncTask");

        String url = App.dataservice_url + "AddPMFeedback";
        CommunityJsonHandler handler = null;

        if (url == null) {
            event.setError(1);
            return event;
        }

        do {
            // District is always sent as the string "1". The images value uses %12$s with no
            // surrounding quotes because getImageJson already returns an array.
            String postParam = String
                    .format("{\"%1$s\":\"%2$s\", \"%3$s\":\"%4$s\", \"%5$s\":\"%6$s\", "
                                    + "\"%7$s\":\"%8$s\", \"%9$s\":\"%10$s\", \"%11$s\":%12$s}",
                            DISTRICT, "1", QUESTION, FormatUtils.escapeJson(_question), PHONE, FormatUtils.escapeJson(_phone),
                            NAME, FormatUtils.escapeJson(_name), ADDRESS, FormatUtils.escapeJson(_address), IMAGES,
                            getImageJson());

            String contentType = "application/json";
            handler = NetRequest.post(url, postParam, contentType, true,
                    new CommunityJsonHandler());
        } while (retryTask(handler));

        event.setError(handler.getError());
        event.setMessage(handler.getMessage());
        event.setCode(handler.getCode());

        return event;
    }
}
