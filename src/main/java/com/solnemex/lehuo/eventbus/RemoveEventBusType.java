package com.solnemex.lehuo.eventbus;

/**
 * EventBus message to the second-hand deals list (named for removals); a true type refreshes it.
 */
public class RemoveEventBusType {

	private final boolean _type;

	public RemoveEventBusType(boolean type) {
		_type = type;
	}

	public boolean isType() {
		return _type;
	}
}
