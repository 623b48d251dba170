/*
 * Extends the model-list event with a notice list, a prompt model and a user model, of which
 * InsuranceAsyncTask fills the notices next to the list and total. dispose clears these three
 * references and then lets ModelListEvent clear the collection.
 */
package com.solnemex.lehuo.asynctask.event;

import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodPromptModel;

import java.util.List;

public class PostsEvent extends ModelListEvent {
	private static final long serialVersionUID = 8690758734903923078L;
	
	public PostsEvent(Object source) {
		super(source);
	}
		
	private List<ModelInterface> _noticeList;
	public void setNotices(List<ModelInterface> notices) {
		_noticeList = notices;
	}
	public List<ModelInterface> getNotices() {
		return _noticeList;
	}

	private NeighborhoodPromptModel _prompt;
	public void setPrompt(NeighborhoodPromptModel prompt) {
		_prompt = prompt;
	}
	public NeighborhoodPromptModel getPrompt() {
		return _prompt;
	}

	private UserModel _person;
	public void setPerson(UserModel person) {
		_person = person;
	}
	public UserModel getPerson() {
		return _person;
	}

	@Override
	public void dispose() {
		_noticeList = null;
		_prompt = null;
		_person = null;
		super.dispose();
	}
}
