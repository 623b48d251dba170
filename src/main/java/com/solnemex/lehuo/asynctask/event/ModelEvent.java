/*
 * Result event that adds one parsed model to the mark, error and message of JsonEvent.
 */
package com.solnemex.lehuo.asynctask.event;

import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.model.base.ModelInterface;

public class ModelEvent extends JsonEvent {
	private static final long serialVersionUID = 5017260431788932104L;

	public ModelEvent(Object source) {
		super(source);
	}

	private ModelInterface _model;
	public void setModel(ModelInterface model) {
		_model = model;
	}
	public ModelInterface getModel() {
		return _model;
	}

	/**
	 * Calls super first so the message is released too, then drops the model.
	 */
	@Override
	public void dispose() {
		super.dispose();
		_model = null;
	}
}
