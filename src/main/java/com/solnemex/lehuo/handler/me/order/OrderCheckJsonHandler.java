/*
 * Parses an order check response keyed by "result". The value "0" means success: the lowercase
 * "value" object then fills an OrderCheckModel with customer, serial and card numbers and the
 * amount. Any other result yields a model that carries only that code and the "errmsg" text. On
 * success the identifiers are joined with "|" and saved through
 * AppPreferences.saveInitHealthInsurancePay before setModel runs. A JSON error sets the
 * format-error message and error code 2, and this call sets no model.
 */
package com.solnemex.lehuo.handler.me.order;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.me.order.OrderCheckModel;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCheckJsonHandler extends ModelJsonHandler {
    // JSON NET const KEY
    private static final String ROOT = "value";
    private static final String CustCode = "CustCode";
    private static final String ChannelSerialNo = "ChannelSerialNo";
    private static final String ClinicSerialNo = "ClinicSerialNo";
    private static final String SerialNo = "SerialNo";
    private static final String CardNo = "CardNo";
    private static final String ChannelSerialNo2 = "ChannelSerialNo2";
    private static final String Amount = "Amount";
    private static final String ERRORMESSAGE = "errmsg";

    @Override
    protected boolean process(String json) {
        try {
            Log.e("net", "OrderCheckJsonHandler");
            JSONObject jsonObject = new JSONObject(json);

            // getString throws when "result" is missing, which skips both branches and goes to the
            // catch.
            String result = jsonObject.getString("result");
            if ("0".equals(result)) {
                JSONObject valueObject = jsonObject.getJSONObject(ROOT);
                OrderCheckModel model = new OrderCheckModel();
                model.setCustCode(getString(valueObject, CustCode));
                model.setChannelSerialNo(getString(valueObject,
                        ChannelSerialNo));
                model.setClinicSerialNo(getString(valueObject,
                        ClinicSerialNo));
                model.setSerialNo(getString(valueObject, SerialNo));
                model.setCardNo(getString(valueObject, CardNo));
                model.setChannelSerialNo2(getString(valueObject,
                        ChannelSerialNo2));
                model.setAmount(getDouble(valueObject, Amount));

                // The order is CustCode, ChannelSerialNo, ChannelSerialNo2, ClinicSerialNo,
                // SerialNo, CardNo, so the second channel serial comes third and the amount is
                // left out. Anything that splits the saved string must follow this order. For
                // example, the values A to F in that field order give "A|B|C|D|E|F".
                String info = model.getCustCode() + "|" + model.getChannelSerialNo() + "|" + model.getChannelSerialNo2() +
                        "|" + model.getClinicSerialNo() + "|" + model.getSerialNo() + "|" + model.getCardNo();
                AppPreferences.saveInitHealthInsurancePay(info);

                // On success the "0" result is stored as the error code with an empty message, so
                // callers can test the error code the same way on both branches.
                model.setErrCode(result);
                model.setErrMessage("");

                setModel(model);
            } else {
                OrderCheckModel model = new OrderCheckModel();
                model.setErrCode(result);
                // "errmsg" is required here. If it is missing, getString throws and the failure
                // model is never set.
                model.setErrMessage(jsonObject.getString(ERRORMESSAGE));
                setModel(model);
            }
        } catch (JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }
        return true;
    }

}
