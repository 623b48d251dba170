/*
 * Parses a single-object response, storing its Value string for getValue and wrapping its objectId
 * in a NeighborhoodAttentionModel that getModel exposes.
 */
package com.solnemex.lehuo.handler.neighborhood;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.ValueJsonHandler;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodAttentionModel;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborhoodAttentionJsonHandler extends ValueJsonHandler {

	private static final String OBJECTID = "objectId";

	/**
	 * Null until a process call reaches setModel; after a JSONException it keeps whatever it held
	 * before that call.
	 */
	private ModelInterface _model;

	public ModelInterface getModel() {
		return _model;
	}

	protected void setModel(ModelInterface model) {
		_model = model;
	}

	@Override
	public String getValue() {
		return _value;
	}
	
	@Override
	protected boolean process(String result) {
		try {
			NeighborhoodAttentionModel model = new NeighborhoodAttentionModel();
			JSONObject root = new JSONObject(result);
			// Value goes into the inherited _value field, which getValue returns unchanged.
			_value = getString(root, "Value");
			String objectId = getString(root, OBJECTID);
			model.setObjectId(objectId);
			setModel(model);		
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}


}
