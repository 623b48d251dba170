package com.solnemex.lehuo.handler.json;

import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for handlers whose reply gives a list of models. process() calls initModelList() and then
 * add() for each parsed model, in the order of the reply; getTotal() is the count the server
 * reports for paging, which may exceed the size of this page.
 */
public abstract class ModelListJsonHandler extends JsonHandler {

	private List<ModelInterface> _modelList;
	private int _total;

	/** 开始新的列表，丢弃已解析的模型 */
	protected void initModelList() {
		_modelList = new ArrayList<ModelInterface>();
	}

	protected void add(ModelInterface model) {
		_modelList.add(model);
	}

	/** Null until process() calls initModelList(), e.g. after a failed request. */
	public List<ModelInterface> getModelList() {
		return _modelList;
	}

	protected void setTotal(int total) {
		_total = total;
	}

	public int getTotal() {
		return _total;
	}
}
