/*
 * Builds a single ChatContactsDataModel from the "ContactsData" array. Each element becomes a
 * ContactsDataBean holding its object id, avatar and nickname, and the finished model is published
 * through setModel.
 */
package com.solnemex.lehuo.handler.chat;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelJsonHandler;
import com.solnemex.lehuo.model.chat.ChatContactsDataModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatContactsDataHandler extends ModelJsonHandler {
	private static final String COUNT = "Count";
	private static final String CONTACTSDATA = "ContactsData";

	private static final String CONTACTOBJECTID = "ObjectId";
	private static final String CONTACTSAVATAR = "ContactsAvatar";
	private static final String CONTACTSNICK = "ContactsNick";

	@Override
	protected boolean process(String content) {
		Log.e("net", "ChatContactsDataHandler");
		try {
			ChatContactsDataModel model = new ChatContactsDataModel();
			JSONObject json = new JSONObject(content);
			JSONArray jsonArray = json.getJSONArray(CONTACTSDATA);
			// Beans are collected in a local list and attached to the model in one step once the
			// loop ends.
			List<ChatContactsDataModel.ContactsDataBean> beans = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject dataJson = jsonArray.getJSONObject(i);
				ChatContactsDataModel.ContactsDataBean bean = new ChatContactsDataModel.ContactsDataBean();
				bean.setContactObjectId(getString(dataJson, CONTACTOBJECTID));
				bean.setContactsAvatar(getString(dataJson, CONTACTSAVATAR));
				bean.setContactsNick(getString(dataJson, CONTACTSNICK));
				beans.add(bean);
			}
			model.setContactsData(beans);
			// This line is reached only after every element has parsed. Any JSONException skips
			// it, so a partly filled model is never published.
			setModel(model);
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}
}
