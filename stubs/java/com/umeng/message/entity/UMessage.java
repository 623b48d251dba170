// Stand-in for the Umeng push SDK's message: read from the JSON that the push stand-in
// (UmengBaseIntentService.deliver) puts into the service's "body" extra.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
	public String msg_id;
	/** The app's own payload. */
	public String custom;

	public UMessage(JSONObject json) throws JSONException {
		msg_id = json.optString("msg_id");
		custom = json.getString("custom");
	}
}
