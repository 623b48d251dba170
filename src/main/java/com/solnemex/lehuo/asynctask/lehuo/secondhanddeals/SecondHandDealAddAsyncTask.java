/*
 * Posts a new second-hand deal with title, description, community id, type, price and photo list,
 * and returns the handler's error, message and code in a CodeEvent. Unlike the other add tasks,
 * doInBackground builds the JSON body once before the retry loop, so every attempt sends the same
 * text.
 */
package com.solnemex.lehuo.asynctask.lehuo.secondhanddeals;

import android.util.Log;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.utils.FormatUtils;

import java.util.List;
import java.util.Locale;

public class SecondHandDealAddAsyncTask extends NetworkAsyncTask {
	
	private static final String TITLE="title";
	private static final String CONTENT="description";
	private static final String COMMUNITY_ID="communityid";
	private static final String TYPE="type";
	private static final String PRICE="price";
	private static final String IMAGES="photos";
	
	private String _title;
	private String _content;
	private double _price;
	private int _type;
	private List<String> _images;
	
	public SecondHandDealAddAsyncTask(String title, String content,double price, int type, List<String> images) {

		
		super();

		this._title = title;
		this._content = content;
		this._price = price;
		this._type = type;
		this._images = images;
	}
	
	// get image string based on current image list
	private String getImageString() {
		String result = "";
		int size = _images == null ? 0 : _images.size();
		for (int i = 0; i < size; i++) {
			result = result.concat(String.format("\"%1$s\"", _images.get(i)));
			if (i < size - 1) {
				result = result.concat(",");
			}
		}
		result = String.format("%1$s", result);
		result=result.replace("+", "%2B");
		return result;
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
		Log.e("net","SecondHandDealAddAsyncTask");
		String url = "http://service.example/api/mobi/AddSecondHandDeal";
		// Locale.US keeps the decimal point a dot whatever the device locale, and %f prints six
		// decimals, so a price of 12.5 is sent as 12.500000. The community id key here is the
		// lower-case communityid.
		String data=String.format(Locale.US, "{\"%1$s\":\"%2$s\", \"%3$s\":\"%4$s\", \"%5$s\":\"%6$s\", \"%7$s\":%8$d,  \"%9$s\":%10$f,  \"%11$s\":%12$s}", 
				TITLE, FormatUtils.escapeJson(_title),
				CONTENT, FormatUtils.escapeJson(_content),
				COMMUNITY_ID, AppUser.getCurrent().getCommunityId(),
				TYPE, _type,
				PRICE,_price,
				IMAGES, getImageJson()
				);
		// Each attempt posts the prebuilt body with a fresh handler, and the event takes the
		// results of the last handler.
		if (url != null) {
			CommunityJsonHandler handler = null;
			do {
				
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
