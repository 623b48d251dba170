/*
 * Carries a count and a prompt string, both set through setters.
 */
package com.solnemex.lehuo.model.neighborhood;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class NeighborhoodPromptModel extends BaseModel implements
		ModelInterface {

	private int _count;
	private String _prompt;

	public NeighborhoodPromptModel() {

	}

	public String getPrompt() {
		return _prompt;
	}

	public void setPrompt(String p) {
		_prompt = p;
	}

	public int getCount() {
		return _count;
	}

	public void setCount(int count) {
		_count = count;
	}

	/**
	 * Clears only the prompt; the count keeps its value, since an int holds no reference.
	 */
	@Override
	public void dispose() {
		_prompt = null;
	}

}
