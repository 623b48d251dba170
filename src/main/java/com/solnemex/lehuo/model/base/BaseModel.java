package com.solnemex.lehuo.model.base;

import java.util.List;

/**
 * Base of the models. Models that hold lists release them through dispose(list).
 */
public abstract class BaseModel {

	/**
	 * Disposes every model in the list, then empties it; a list of plain values is just emptied.
	 * A null list is skipped.
	 */
	protected void dispose(List<?> list) {
		if (list != null) {
			for (Object item : list) {
				if (item instanceof ModelInterface) {
					((ModelInterface) item).dispose();
				}
			}
			list.clear();
		}
	}
}
