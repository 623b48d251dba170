/*
 * Reads the three pending-order counters (awaiting payment, awaiting receipt and awaiting
 * evaluation) from the top level of the response into an OrderCountModel and passes it to
 * setModel. A JSON error sets the format-error message and error code 2, and process still returns
 * true.
 */
package com.solnemex.lehuo.handler.me.order;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.me.order.OrderCountModel;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderGetCountJsonHandler extends ModelJsonHandler {
    /**
     * 等待付款数
     */
    public static final String WAIT_PAYMENT = "WaitPayment";
    /**
     * 等待收货数
     */
    public static final String WAIT_RECEIVE = "WaitReceive";
    /**
     * 等待评价数
     */
    public static final String WAIT_EVALUATE = "WaitEvaluate";

    @Override
    protected boolean process(String json) {
        // The log call sits before the try, so it runs even for input that cannot be parsed.
        Log.e("net", "OrderGetCountJsonHandler");
        try {
            OrderCountModel model = new OrderCountModel();
            JSONObject jsonObject = new JSONObject(json);
            // All three counters are read before the model is filled. If any key fails to read,
            // the partly built model is never set.
            int payCount = getInt(jsonObject, WAIT_PAYMENT);
            int receiveCount = getInt(jsonObject, WAIT_RECEIVE);
            int evaluatePayCount = getInt(jsonObject, WAIT_EVALUATE);
            model.setWaitPayment(payCount);
            model.setWaitReceive(receiveCount);
            model.setWaitEvaluate(evaluatePayCount);
            setModel(model);

        } catch (JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }
        return true;
    }
}
