package com.solnemex.lehuo.asynctask.base;

import java.util.EventObject;

/**
 * Result of a network task: the handler's error code (0 success, 1 failed request, 2 server or
 * format error) and message, plus the mark of the task that made it.
 */
public class JsonEvent extends EventObject implements EventInterface {
	private static final long serialVersionUID = 3409257380364312573L;

	public JsonEvent(Object source) {
		super(source);
	}

	private int _mark;
	public void setMark(int mark) {
		_mark = mark;
	}
	public int getMark() {
		return _mark;
	}

	private int _error;
	public void setError(int error) {
		_error = error;
	}
	public int getError() {
		return _error;
	}

	private String _message;
	public void setMessage(String message) {
		_message = message;
	}
	public String getMessage() {
		return _message;
	}

	@Override
	public void dispose() {
		_message = null;
	}
}
