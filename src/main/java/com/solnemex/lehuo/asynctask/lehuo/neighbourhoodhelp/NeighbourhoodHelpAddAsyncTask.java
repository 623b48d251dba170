/*
 * Posts a new neighbourhood-help entry to the service and reports the outcome as a CodeEvent. The
 * constructor stores the title, content and image list. doInBackground builds a JSON body from
 * them, adds the current user's community id and a fixed type of 1, and posts it. It repeats the
 * post while retryTask accepts the handler, and getImageJson supplies the photos array.
 */
package com.solnemex.lehuo.asynctask.lehuo.neighbourhoodhelp;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.utils.FormatUtils;

import java.util.List;

public class NeighbourhoodHelpAddAsyncTask extends NetworkAsyncTask {
	
	private static final String COMMUNITYID ="communityId";
	private static final String TITLE="title";
	private static final String DESCRIPTION="description";
	private static final String TYPE="type";
	private static final String IMAGES="photos";

	private String _title;
	private String _content;
	private List<String> _images;

	public NeighbourhoodHelpAddAsyncTask(String title, String content,List<String> images) {
		super();

		this._title = title;
		this._content = content;
		this._images = images;
	}

	// get image string based on current image list
	private String getImageJson() {
		// Quotes each path, joins them with ", " and replaces every + with %2B, so [a+b, c] gives
		// [ "a%2Bb", "c" ]; a null or empty list gives [  ].
		String images = "";
		int size = _images == null ? 0 : _images.size();
		for (int i = 0; i < size; i++) {
			String format = "\"" + _images.get(i) + "\"";
			images = images.concat(format);
			if (i < size - 1) {
				images = images.concat(", ");
			}
		}
		//encode image
		images=images.replace("+", "%2B");
		return String.format("[ %1$s ]", images);
	} 

	@Override
	protected CodeEvent doInBackground(Void... p) {
		CodeEvent e = new CodeEvent(this);
		e.setMark(super.getMark());
		String url="http://service.example/api/mobi/AddEmployRequest";
		if (url != null) {
			CommunityJsonHandler handler = null;
			do {
				// The body is rebuilt on every attempt, so each retry reads the community id
				// again. Photos goes in unquoted because getImageJson already returns an array
				// literal.
				String data=String.format("{\"%1$s\":\"%2$s\", \"%3$s\":\"%4$s\", \"%5$s\":\"%6$s\", \"%7$s\":%8$d,\"%9$s\":%10$s}", 
						COMMUNITYID, AppUser.getCurrent().getCommunityId(),
						TITLE, FormatUtils.escapeJson(_title), DESCRIPTION, FormatUtils.escapeJson(_content), TYPE, 1,
						IMAGES, this.getImageJson());
				handler = NetRequest.post(url,
						data,
						"application/json",
						true, new CommunityJsonHandler());
			} while (this.retryTask(handler));
			
			e.setError(handler.getError());
			e.setMessage(handler.getMessage());
			e.setCode(handler.getCode());
		} else {
			e.setError(1);
		}

		return e;
	}

}
