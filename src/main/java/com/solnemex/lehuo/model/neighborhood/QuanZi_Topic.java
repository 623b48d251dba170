package com.solnemex.lehuo.model.neighborhood;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

/**
 * A topic of the circle (话题): its title, as "#name#", and its link.
 */
public class QuanZi_Topic extends BaseModel implements ModelInterface {
	private String topic_title;
	private String link;

	public String getTopic_title() {
		return topic_title;
	}

	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Override
	public void dispose() {
	}
}
