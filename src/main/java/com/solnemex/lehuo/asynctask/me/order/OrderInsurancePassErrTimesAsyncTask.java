/*
 * Reports a wrong password for an insurance number by posting a one-key JSON object to the
 * dataservice base URL, repeating while retryTask asks, and returns the handler's error, message
 * and result code in a CodeEvent.
 */
package com.solnemex.lehuo.asynctask.me.order;

import android.util.Log;

import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

import org.json.JSONObject;

/**
 * 密码错误
 */
public class OrderInsurancePassErrTimesAsyncTask extends NetworkAsyncTask {
    /**
     * Key under which _yibaono is sent.
     */
    private static final String YIBAONO = "no";
    private String _yibaono;

    public OrderInsurancePassErrTimesAsyncTask(String yibaono) {
        _yibaono = yibaono;
    }

    @Override
    protected CodeEvent doInBackground(Void... params) {
        CodeEvent event = new CodeEvent(this);
        event.setMark(super.getMark());
        // url
        String url = App.dataservice_url + "SetHealthInsurancePasswordError";
        Log.e("net", "OrderInsurancePassErrTimesAsyncTask:"+YIBAONO+":" + _yibaono);

        if (url != null) {
            CommunityJsonHandler handler;
            do {
                // paras
                String paras = String.format("{\"%1$s\":%2$s}", YIBAONO, JSONObject.quote(String.valueOf(_yibaono)));
                // The body is rebuilt each pass; with _yibaono "A1" it reads {"no":"A1"}, and a
                // null value is sent as the string "null".
                handler = (CommunityJsonHandler) NetRequest.post(url,
                        paras, "application/json", true,
                        new CommunityJsonHandler());
            } while (this.retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            event.setCode(handler.getCode());
        } else {
            event.setError(1);
        }
        return event;
    }


}
