/*
 * Confirms a completed insurance payment by posting six string fields as one JSON object to the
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
 * 保险单
 */
public class OrderInsurancePaySuccessAsyncTask extends NetworkAsyncTask {
    /**
     * The constant names differ from the keys they send: _orderno goes out as id, _flowno as
     * sysid, _price as paycount, _idenno as idcard and _yibaono as insuranceno; only NAME matches
     * its key.
     */
    private static final String ORDERNO = "id";
    private static final String FLOWNO = "sysid";
    private static final String PRICE = "paycount";
    private static final String NAME = "name";
    private static final String IDENNO = "idcard";
    private static final String YIBAONO = "insuranceno";
    private String _orderno;
    private String _flowno;
    /**
     * Held as text and quoted in the body, so the price is a JSON string, not a number.
     */
    private String _price;
    private String _name;
    private String _idenno;
    private String _yibaono;

    /**
     * Each argument is stored as given with no checks, and a null becomes the quoted text "null"
     * in the body.
     */
    public OrderInsurancePaySuccessAsyncTask(String orderno, String flowno, String price, String name, String idenno, String yibaono) {
        _orderno = orderno;
        _flowno = flowno;
        _price = price;
        _name = name;
        _idenno = idenno;
        _yibaono = yibaono;
    }

    @Override
    protected CodeEvent doInBackground(Void... params) {
        CodeEvent event = new CodeEvent(this);
        Log.e("net", "OrderInsurancePaySuccessAsyncTask:");

        event.setMark(super.getMark());
        // url
        String url = App.dataservice_url + "ConfirmHealthInsurancePay";

        if (url != null) {
            CommunityJsonHandler handler;
            do {
                // paras
                String paras = String.format("{\"%1$s\":%2$s, \"%3$s\":%4$s, \"%5$s\":%6$s, \"%7$s\":%8$s, \"%9$s\":%10$s, \"%11$s\":%12$s}",
                        ORDERNO, JSONObject.quote(String.valueOf(_orderno)), FLOWNO, JSONObject.quote(String.valueOf(_flowno)),
                        PRICE, JSONObject.quote(String.valueOf(_price)), NAME, JSONObject.quote(String.valueOf(_name)),
                        IDENNO, JSONObject.quote(String.valueOf(_idenno)), YIBAONO, JSONObject.quote(String.valueOf(_yibaono)));

                // The body is built inside the loop, so every retry sends the same six pairs.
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
