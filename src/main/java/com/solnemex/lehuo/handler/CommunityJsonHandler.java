/*
 * Handles responses that carry an "ErrorCode" field and an "ErrorMsg" or "ErrorMessage" field:
 * process only logs, while the two overrides decide the error state. A present, non-null ErrorCode
 * is kept in _code, and any non-zero value counts as an error.
 */
package com.solnemex.lehuo.handler;

import android.util.Log;

import com.solnemex.lehuo.handler.json.JsonHandler;

import org.json.JSONObject;

/**
 * 返回内容中添加了 "ErrorCode": 0, "ErrorMsg": null
 */
public class CommunityJsonHandler extends JsonHandler {

	private static final String ERROR_CODE = "ErrorCode";
	private static final String ERROR_MSG = "ErrorMsg";
	private static final String ERROR_MESSAGE = "ErrorMessage";

	/**
	 * Keeps its previous value when a response has no ErrorCode.
	 */
	private int _code;// 错误代码

	public int getCode() {
		return _code;
	}

	@Override
	protected boolean process(String json) {
		Log.e("net", "CommunityJsonHandler");
		return true;
	}
	

	@Override
	protected boolean detectErrorMark(JSONObject jsonObject) {
		boolean flag = false;
		if (!isNull(jsonObject, ERROR_CODE)) {
			_code = getInt(jsonObject, ERROR_CODE);
			flag = (_code != 0);
		}
		return flag;
	}

	@Override
	protected String detectErrorMessage(JSONObject jsonObject) {
		// "ErrorMessage" wins over "ErrorMsg"; with neither present, null is returned.
		String message = null;
		if (!isNull(jsonObject, ERROR_MESSAGE)) {
			message = getString(jsonObject, ERROR_MESSAGE);
		} else if (!isNull(jsonObject, ERROR_MSG)) {
			message = getString(jsonObject, ERROR_MSG);
		}
		return message;
	}
}
