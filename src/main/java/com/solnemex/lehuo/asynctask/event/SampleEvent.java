/*
 * Event carrying any object, without the mark, error and message of JsonEvent, because it extends
 * EventObject directly.
 */
package com.solnemex.lehuo.asynctask.event;

import com.solnemex.lehuo.asynctask.base.EventInterface;

import java.util.EventObject;

/**
 * Result of a SampleAsyncTask: whatever the task's doInBackground put in it.
 */
public class SampleEvent extends EventObject implements EventInterface {
	private static final long serialVersionUID = -2710465921375018862L;

	public SampleEvent(Object source) {
		super(source);
	}

	private Object _content;
	public void setContent(Object content) {
		_content = content;
	}
	public Object getContent() {
		return _content;
	}

	/**
	 * Releases only the content reference; the source passed to the constructor stays.
	 */
	@Override
	public void dispose() {
		_content = null;
	}
}
