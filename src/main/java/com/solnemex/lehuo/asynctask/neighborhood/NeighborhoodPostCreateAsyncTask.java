/*
 * Creates a new neighborhood post by sending nine form fields in a POST, and returns the server's
 * error code and message in a JsonEvent. The constructor turns the mentioned-user id array into
 * one string and fills in a community id when none is given. doInBackground then builds the form,
 * repeats the post while retryTask asks for it, and copies the last handler's result into the
 * event tagged with the task's mark.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.handler.ValueJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NeighborhoodPostCreateAsyncTask extends NetworkAsyncTask {
	private String body;
	private String image;
	private String communityId;
	private String ids;
	private int linkId;
	private String linkUrl;
	private String linkTitle;
	private String shareId;
	private String shareType;

	private static final String BODY = "Body";
	private static final String IMAGE = "Image";
	private static final String COMMUNITY_ID = "CommunityId";
	private static final String AT_IDS = "Ids";
	private static final String LINK_ID = "LinkId";
	private static final String LINK_URL = "LinkUrl";
	private static final String LINK_TITLE = "LinkTitle";
	private static final String SHARE_ID = "QuoteId";
	private static final String SHARE_TYPE = "QuoteType";

	public NeighborhoodPostCreateAsyncTask(String body, String image,
			String communityId, int[] ids, int linkId, String linkUrl,
			String linkTitle, String shareId, String shareType) {

		this.body = body;
		this.image = image;
		this.communityId = communityId;
		// FormatUtils turns the int array into one string, so all mentioned ids travel in the
		// single Ids field.
		this.ids =FormatUtils.convertIdsFromArray(ids);
		this.linkId = linkId;
		this.linkUrl = linkUrl;
		this.linkTitle = linkTitle;
		this.shareId = shareId;
		this.shareType = shareType;
		// The check reads the parameter, so a null community id overwrites the field assigned
		// above with "1" and the CommunityId field always has a value.
		if (communityId == null) {
			// default value
			this.communityId = "1";
		}
	}

	@Override
	protected JsonEvent doInBackground(Void... params) {

		JsonEvent event = new JsonEvent(this);
		event.setMark(super.getMark());

		Log.e("net", "NeighborhoodPostCreateAsyncTask:");

		String url = "http://api.community.example/api/sns/CreatePost";
		if (url != null) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair(BODY, body));
			pairs.add(new BasicNameValuePair(IMAGE, image));
			pairs.add(new BasicNameValuePair(COMMUNITY_ID, String
					.valueOf(communityId)));
			pairs.add(new BasicNameValuePair(AT_IDS, ids));
			// Zero or a negative linkId means no link: the field is still sent but empty, so
			// linkId 0 gives LinkId="" while 42 gives "42".
			pairs.add(new BasicNameValuePair(LINK_ID,
					linkId <= 0 ? "" : String.valueOf(linkId)));
			pairs.add(new BasicNameValuePair(LINK_URL, linkUrl));
			pairs.add(new BasicNameValuePair(LINK_TITLE, linkTitle));
			pairs.add(new BasicNameValuePair(SHARE_ID, shareId));
			pairs.add(new BasicNameValuePair(SHARE_TYPE, shareType));
			ValueJsonHandler handler = null;
			// Each attempt gets a new ValueJsonHandler, and the loop ends once retryTask returns
			// false. Only the final attempt's error and message reach the event.
			do {
				handler = NetRequest.post(url, pairs, true,
						new ValueJsonHandler());
			} while (retryTask(handler));
			event.setError(handler.getError());
			event.setMessage(handler.getMessage());
			pairs.clear();
		} else {
			event.setError(1);
		}
		return event;
	}
}
