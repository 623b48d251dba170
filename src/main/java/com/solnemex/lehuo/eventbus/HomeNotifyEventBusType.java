package com.solnemex.lehuo.eventbus;

/**
 * EventBus message that shows (true) or hides (false) the chat notification mark.
 */
public class HomeNotifyEventBusType {

	private final boolean _notify;

	public HomeNotifyEventBusType(boolean notify) {
		_notify = notify;
	}

	public boolean isNotify() {
		return _notify;
	}
}
