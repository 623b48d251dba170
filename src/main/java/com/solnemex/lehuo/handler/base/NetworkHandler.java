package com.solnemex.lehuo.handler.base;

import com.solnemex.lehuo.application.App;

/**
 * Base of every reply handler: the error code and message of one request.
 * Error 0 means success, 1 a failed request (no connection, or a status other than 200),
 * 2 an error reported by the server or a reply that could not be parsed.
 */
public abstract class NetworkHandler {

	private int _error;
	private String _message;

	public void setError(int error) {
		_error = error;
	}

	public int getError() {
		return _error;
	}

	public void setMessage(String message) {
		_message = message;
	}

	/** 设置字符串资源消息 */
	public void setMessage(int resId) {
		_message = App.getContext().getString(resId);
	}

	public String getMessage() {
		return _message;
	}
}
