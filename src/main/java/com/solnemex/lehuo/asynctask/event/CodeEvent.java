/*
 * Event that adds one integer code to the error, message and mark it inherits; the insurance add
 * and remove tasks fill it from their handler.
 */
package com.solnemex.lehuo.asynctask.event;

import com.solnemex.lehuo.asynctask.base.JsonEvent;

public class CodeEvent extends JsonEvent {
	private static final long serialVersionUID = -1552572081503479233L;

	public CodeEvent(Object source) {
		super(source);
	}

	private int _code;
	public void setCode(int code) {
		_code = code;
	}
	public int getCode() {
		return _code;
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
