/*
 * Reports an error only when ErrorCode is present and non-zero, and keeps the last code read for
 * getCode. process does no parsing of its own, and subclasses such as TicketJsonHandler reuse this
 * error detection.
 */
package com.solnemex.lehuo.handler.user;

import com.solnemex.lehuo.handler.json.JsonHandler;

import org.json.JSONObject;

public class AuthJsonHandler extends JsonHandler {
    private static final String ERROR_CODE = "ErrorCode";
    private static final String ERROR_MESSAGE = "ErrorMessage";
    private int _code;

    public int getCode() {
        return _code;
    }

    @Override
    protected boolean process(String s) {
        return true;
    }

    @Override
    protected boolean detectErrorMark(JSONObject object) {
        boolean hasError = false;
        if (!isNull(object, ERROR_CODE)) {
            // _code changes only when the key is present, so an absent ErrorCode leaves the
            // previous value in place.
            _code = getInt(object, ERROR_CODE);
            if (_code != 0) {
                hasError = true;
            }
        }
        return hasError;
    }

    @Override
    protected String detectErrorMessage(JSONObject object) {
        String msg = null;
        if (!isNull(object, ERROR_MESSAGE)) {
            msg = getString(object, ERROR_MESSAGE);
        }
        return msg;
    }
}
