/*
 * Event that carries a collection of models and a total count back from list-loading tasks;
 * dispose drops the collection reference before handing on to JsonEvent.
 */
package com.solnemex.lehuo.asynctask.event;

import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.Collection;

public class ModelListEvent extends JsonEvent {
	private static final long serialVersionUID = -8091648943992911283L;

	public ModelListEvent(Object source) {
		super(source);
	}

	private Collection<ModelInterface> _modellist;
	public void setModelList(Collection<ModelInterface> modellist) {
		_modellist = modellist;
	}
	public Collection<ModelInterface> getModelList() {
		return _modellist;
	}
	
	/**
	 * Total as set by the task; BusinessAreaAsyncTask stores -1 here for every page after the
	 * first.
	 */
	private int _total;
	public void setTotal(int total) {
		_total = total;
	}
	public int getTotal() {
		return _total;
	}

	@Override
	public void dispose() {
		_modellist = null;
		super.dispose();
	}
}
