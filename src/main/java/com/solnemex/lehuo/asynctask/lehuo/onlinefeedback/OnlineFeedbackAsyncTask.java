/*
 * Submits an online feedback request with a subject, content, name, id-card value and photo list,
 * and adds the current user's community id and phone. The result is the handler's error, message
 * and code in a CodeEvent. doInBackground rebuilds the JSON body on each attempt, posts it and
 * repeats while retryTask accepts the handler, and getImageJson supplies the photo array.
 */
package com.solnemex.lehuo.asynctask.lehuo.onlinefeedback;

import android.util.Log;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.utils.FormatUtils;

import java.util.List;

/**
* 在线反馈发起请求
*/

public class OnlineFeedbackAsyncTask extends NetworkAsyncTask {

	/**
	 * JSON keys sent to the service, used exactly as written.
	 */
	private static final String COMMUNITY_ID = "communityId";
	private static final String ID_CARD = "idCard";
	private static final String ZHUTI = "zt";
	private static final String CONTENT = "nr";
	private static final String PHONE = "dh";
	private static final String NAME = "xm";
	private static final String IMAGES = "zp";

	private String name;
	private String idencode;
	private String zhuti;
	private String content;
	private List<String> imagesByList;
	
	/**
	 * The third argument is stored as name and the fourth as idencode, so callers must pass them
	 * in that order.
	 */
	public OnlineFeedbackAsyncTask(String zhuti,
			String content, String suqiuren, String suqiurenidencode, 
			List<String> imagesByList) {
		super();
		
		this.zhuti = zhuti;
		this.content = content;
		this.idencode = suqiurenidencode;
		this.name = suqiuren;
		this.imagesByList = imagesByList;
	}

	// get image string based on current image list
	private String getImageJson() {
		// Quotes each path, joins them with ", " and replaces every + with %2B, so [a+b] becomes [
		// "a%2Bb" ]; a null or empty list yields [  ].
		String images = "";
		int size = imagesByList == null ? 0 : imagesByList.size();
		for (int i = 0; i < size; i++) {
			String format = "\"" + imagesByList.get(i) + "\"";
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
		Log.e("net","OnlineFeedbackAsyncTask");
		String url="http://service.example/api/mobi/AddOnlineFeedBack";
		if (url != null) {
			CommunityJsonHandler handler = null;
			do {
				// Subject, content and name pass through FormatUtils.escapeJson, while the id-card
				// value and phone are placed inside quotes as given. The photo value stays
				// unquoted because it is already an array.
				String data=String.format(
						"{\"%1$s\":\"%2$s\", \"%3$s\":\"%4$s\", \"%5$s\":\"%6$s\", \"%7$s\":\"%8$s\", \"%9$s\":\"%10$s\",\"%11$s\":\"%12$s\", \"%13$s\":%14$s}"
						, 
						COMMUNITY_ID, AppUser.getCurrent().getCommunityId(),
						this.ID_CARD, this.idencode,
						this.ZHUTI, FormatUtils.escapeJson(this.zhuti),
						this.CONTENT, FormatUtils.escapeJson(this.content),
						this.PHONE, AppUser.getCurrent().getPhone(),
						this.NAME, FormatUtils.escapeJson(this.name),
						this.IMAGES, this.getImageJson()
						);
				Log.e("net", this.getImageJson());
				
				handler = NetRequest.post(url,
						data
						,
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
