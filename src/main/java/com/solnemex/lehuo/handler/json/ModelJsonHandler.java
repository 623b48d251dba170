package com.solnemex.lehuo.handler.json;

import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * Base for handlers whose reply gives a single model. Null until process() sets one.
 */
public abstract class ModelJsonHandler extends JsonHandler {

	private ModelInterface _model;

	protected void setModel(ModelInterface model) {
		_model = model;
	}

	public ModelInterface getModel() {
		return _model;
	}
}
