package com.solnemex.lehuo.asynctask.event;

import com.solnemex.lehuo.asynctask.base.JsonEvent;

/**
 * Result of a task whose reply is a single value: a text value, a count, or a success flag.
 */
public class ValueEvent extends JsonEvent {
	private static final long serialVersionUID = -6263531127389020746L;

	public ValueEvent(Object source) {
		super(source);
	}

	private String _value;
	public void setValue(String value) {
		_value = value;
	}
	public String getValue() {
		return _value;
	}

	private int _count;
	public void setCount(int count) {
		_count = count;
	}
	public int getCount() {
		return _count;
	}

	private boolean _success;
	public void setSuccess(boolean success) {
		_success = success;
	}
	public boolean isSuccess() {
		return _success;
	}

	@Override
	public void dispose() {
		super.dispose();
		_value = null;
	}
}
