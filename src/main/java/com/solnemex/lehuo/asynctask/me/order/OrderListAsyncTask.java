/*
 * Loads a page of the user's orders by GET with offset and type in the query string, repeating
 * while retryTask asks, and returns the handler's error, message, list and total in a
 * ModelListEvent.
 */
package com.solnemex.lehuo.asynctask.me.order;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.me.order.OrderListJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class OrderListAsyncTask extends NetworkAsyncTask {
    /**
     * Used only as the name of the type query parameter.
     */
    private static final String TYPE = "type";

    private int type;
    private int skip;

    /**
     * Arguments come in skip-then-type order, unlike the field order; swapping them at a call site
     * would still compile since both are int.
     */
    public OrderListAsyncTask(int skip, int type) {
        this.type = type;
        this.skip = skip;
    }

    @Override
    protected ModelListEvent doInBackground(Void... params) {
        ModelListEvent event = new ModelListEvent(this);
        event.setMark(super.getMark());
        Log.e("net", "OrderListAsyncTask");
        // url
        String url = "http://api.service.example/api/shop/GetOrders?skip="
                + this.skip + "&" + TYPE + "=" + this.type;

        // call service
        if (url != null) {
            OrderListJsonHandler handler;
            do {
                handler = (OrderListJsonHandler) NetRequest.get(url,
                        true, new OrderListJsonHandler());
            } while (this.retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            event.setModelList(handler.getModelList());
            event.setTotal(handler.getTotal());
        } else {
            event.setError(1);
        }
        return event;
    }

}
