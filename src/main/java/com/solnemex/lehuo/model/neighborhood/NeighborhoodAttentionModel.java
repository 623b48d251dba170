package com.solnemex.lehuo.model.neighborhood;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * The answer to a follow or unfollow: the chat ObjectId of the user concerned.
 */
public class NeighborhoodAttentionModel extends BaseModel implements ModelInterface {
	private String _objectId;

	public void setObjectId(String objectId) {
		_objectId = objectId;
	}

	@Override
	public void dispose() {
		_objectId = null;
	}
}
